package com.galvelin.mobile.core.driver

/** \u5c06\u952e\u503c\u5bf9\u683c\u5f0f\u5316\u4e3a key=value\u3002 */
private val PairFormatter = { (k, v): Pair<String, String> -> "$k=$v" }
