package com.galvelin.mobile.core.service

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 测试版有效期：过期后禁止连接赤道仪。
 * The expiry is the preview build's stamp shown on the About card; it is read-only.
 */
object LicenseManager {
    val expiryMillis: StateFlow<Long> = MutableStateFlow(1782717366827L)

    fun isExpired(): Boolean = System.currentTimeMillis() >= expiryMillis.value

    fun formatExpiryDate(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        return sdf.format(Date(expiryMillis.value))
    }
}
