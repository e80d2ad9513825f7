package com.galvelin.mobile.core.driver

/**
 * \u652f\u67b6\u8fde\u63a5\u914d\u7f6e\u3002
 */
data class MountConfig(
    val host: String,
    val port: Int,
    val deviceNumber: Int
)
