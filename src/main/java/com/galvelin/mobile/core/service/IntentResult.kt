package com.galvelin.mobile.core.service

/** 意图分类结果：intent 为 goto/introduce/chat/stop/park/unpark/home/position/next */
data class IntentResult(val intent: String, val target: String?, val reply: String?)
