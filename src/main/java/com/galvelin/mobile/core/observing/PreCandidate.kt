/*
 * Bundles a catalog row with its optional visual tag, intrinsic and adaptation values, and a
 * pre-score.
 */
package com.galvelin.mobile.core.observing

import com.galvelin.mobile.data.db.AstroObjectDao

data class PreCandidate(
    @JvmField val preScore: Double,
    val row: AstroObjectDao.AstroObjectRow,
    val tag: VisualTag?,
    val intrinsic: Double,
    val adaptation: Double,
)
