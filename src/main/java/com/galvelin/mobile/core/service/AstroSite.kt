package com.galvelin.mobile.core.service

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object AstroSite {
    /** 两点间大圆角距（输入输出均为度，haversine 公式） */
    fun angularSeparation(ra1Deg: Double, dec1Deg: Double, ra2Deg: Double, dec2Deg: Double): Double {
        val sinHalfDec = sin(Math.toRadians(dec2Deg - dec1Deg) / 2)
        val sinHalfRa = sin(Math.toRadians(ra2Deg - ra1Deg) / 2)
        val cosProduct = cos(Math.toRadians(dec1Deg)) * cos(Math.toRadians(dec2Deg))
        return Math.toDegrees(2 * asin(sqrt(sinHalfDec * sinHalfDec + cosProduct * sinHalfRa * sinHalfRa).coerceAtMost(1.0)))
    }
}
