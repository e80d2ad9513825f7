/*
 * Immutable per-object record of integer ratings and viewing recommendations, filled in by
 * VisualTagParser from one comma-separated row.
 */
package com.galvelin.mobile.core.observing

/**
 * The nullable fields stay null when their column is blank or not numeric, while the Int scores
 * fall back to 3; the parser never sets expertTierZh, so it keeps its empty default.
 */
data class VisualTag(
    val objectId: String,
    val expertTier: String,
    val visualReputation: Int,
    val structureVisibility: Int,
    val surfaceBrightnessVisualRisk: Int,
    val finderDifficulty: Int,
    val urbanScore: Int,
    val darkSkyScore: Int,
    val smallScopeScore: Int,
    val largeScopeScore: Int,
    val kidsScore: Int,
    val queueFriendlyScore: Int,
    val storyScore: Int,
    val talkValue: Int,
    val publicEventScore: Int,
    val beginnerScore: Int,
    val recommendedApertureMm: Int?,
    val recommendedMagnificationMin: Int?,
    val recommendedMagnificationMax: Int?,
    val recommendedFilter: String?,
    val requiresDarkSky: Boolean,
    val requiresAvertedVision: Boolean,
    val season: String?,
    val notesZh: String,
    val expertTierZh: String = "",
    val isAiDraft: Boolean,
)
