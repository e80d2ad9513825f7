/*
 * Defines four fixed observing profiles and looks them up by name. Each preset's name string is
 * also a key in profileMetas and a branch in equipmentLabel, so a renamed or added preset must be
 * changed in all three places. Unknown names make findProfile fall back to the first preset and
 * equipmentLabel to a catch-all label.
 */
package com.galvelin.mobile.core.observing

object ProfilePresets {
    private val dark_night_large_aperture = UserProfile(
        name = "dark_night_large_aperture",
        experience = "expert",
        scenario = "darksky_deepsky",
        bortle = 4,
        apertureMm = 400,
        focalLengthMm = 1600,
        eyepieceFocalMm = 13,
        eyepieceAfovDeg = 100,
        uhcFilter = true,
        oiiiFilter = true,
    )
    private val dark_night_big_bino = UserProfile(
        name = "dark_night_big_bino",
        experience = "intermediate",
        scenario = "public_event",
        bortle = 4,
        apertureMm = 100,
        focalLengthMm = 550,
        eyepieceFocalMm = 14,
        eyepieceAfovDeg = 70,
        uhcFilter = false,
        oiiiFilter = false,
    )
    private val city_large_aperture = UserProfile(
        name = "city_large_aperture",
        experience = "intermediate",
        scenario = "public_event",
        bortle = 7,
        apertureMm = 400,
        focalLengthMm = 1600,
        eyepieceFocalMm = 20,
        eyepieceAfovDeg = 68,
        uhcFilter = true,
        oiiiFilter = true,
    )
    private val city_beginner = UserProfile(
        name = "city_beginner",
        experience = "beginner",
        scenario = "beginner_city",
        bortle = 7,
        apertureMm = 100,
        focalLengthMm = 740,
        eyepieceFocalMm = 20,
        eyepieceAfovDeg = 68,
        uhcFilter = false,
        oiiiFilter = false,
    )

    /**
     * findProfile searches in this order, and the names are unique, so the first match is the only
     * one.
     */
    val profiles = listOf(
        dark_night_large_aperture,
        dark_night_big_bino,
        city_large_aperture,
        city_beginner,
    )
    /**
     * This is the same instance as the first list entry, so findProfile("unknown") returns the
     * dark_night_large_aperture preset.
     */
    val defaultProfile = dark_night_large_aperture

    /**
     * Each autoBortle here equals the bortle of the preset with the same key: 4 for the dark-sky
     * pair and 7 for the city pair.
     */
    val profileMetas = mapOf(
        "dark_night_large_aperture" to ProfileMeta("暗夜大口径", "黑区/灰区 · Dob 400mm · 深空优先", 4),
        "dark_night_big_bino" to ProfileMeta("暗夜大双筒", "黑区/灰区 · 100mm 双筒 · 大视场巡天", 4),
        "city_large_aperture" to ProfileMeta("城市大口径", "城市/近郊 · Dob 400mm · 明亮目标优先", 7),
        "city_beginner" to ProfileMeta("城市入门", "城市光害 · 100mm 小镜 · 容易看到", 7),
    )

    /**
     * Scans four entries; the elvis fallback means callers never receive null.
     */
    fun findProfile(name: String): UserProfile = profiles.firstOrNull { it.name == name } ?: defaultProfile

    /**
     * Matches on the string alone, without consulting profiles, so both 400mm presets share one
     * label.
     */
    fun equipmentLabel(name: String): String = when (name) {
        "dark_night_large_aperture" -> "Dob 400mm"
        "dark_night_big_bino" -> "100mm 双筒"
        "city_large_aperture" -> "Dob 400mm"
        "city_beginner" -> "100mm 小镜"
        else -> "通用器材"
    }
}
