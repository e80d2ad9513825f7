/*
 * Turns comma-separated text rows into VisualTag entries inside a caller-owned map. The parser is
 * a (String) -> Unit, so it can be passed straight to any per-line callback. Every call writes
 * into the same map, so a later row with the same key replaces an earlier one.
 */
package com.galvelin.mobile.core.observing

/**
 * Parses one comma-separated line into a [VisualTag] and stores it in [tags]
 * under its objectId (and also under the upper-cased objectId).
 * Missing or non-numeric scores default to 3; column 22 is not read.
 */
class VisualTagParser(private val tags: MutableMap<String, VisualTag>) : (String) -> Unit {

    /**
     * Rows that are too short or fail to build are dropped without notice; nothing is returned or
     * thrown.
     */
    override fun invoke(line: String) {
        // The split keeps empty fields, so "x,,3" gives three parts, and a blank score column
        // becomes 3.
        val parts = line.split(",")
        // With at least 25 parts, indices 0..24 all exist, so the notesZh bounds check always
        // passes; only index 25 is optional.
        if (parts.size < 25) return

        // Any exception thrown while building maps to null, and the elvis return then skips the
        // row.
        val tag = try {
            VisualTag(
                objectId = parts[0].trim(),
                expertTier = parts[1].trim(),
                visualReputation = parts[2].trim().toIntOrNull() ?: 3,
                structureVisibility = parts[3].trim().toIntOrNull() ?: 3,
                surfaceBrightnessVisualRisk = parts[4].trim().toIntOrNull() ?: 3,
                finderDifficulty = parts[5].trim().toIntOrNull() ?: 3,
                urbanScore = parts[6].trim().toIntOrNull() ?: 3,
                darkSkyScore = parts[7].trim().toIntOrNull() ?: 3,
                smallScopeScore = parts[8].trim().toIntOrNull() ?: 3,
                largeScopeScore = parts[9].trim().toIntOrNull() ?: 3,
                kidsScore = parts[10].trim().toIntOrNull() ?: 3,
                queueFriendlyScore = parts[11].trim().toIntOrNull() ?: 3,
                storyScore = parts[12].trim().toIntOrNull() ?: 3,
                talkValue = parts[13].trim().toIntOrNull() ?: 3,
                publicEventScore = parts[14].trim().toIntOrNull() ?: 3,
                beginnerScore = parts[15].trim().toIntOrNull() ?: 3,
                recommendedApertureMm = parts[16].trim().toIntOrNull(),
                recommendedMagnificationMin = parts[17].trim().toIntOrNull(),
                recommendedMagnificationMax = parts[18].trim().toIntOrNull(),
                recommendedFilter = parts[19].trim().takeIf { it.isNotBlank() },
                requiresDarkSky = parts[20].trim().equals("true", ignoreCase = true),
                requiresAvertedVision = parts[21].trim().equals("true", ignoreCase = true),
                season = parts[23].trim().takeIf { it.isNotBlank() },
                notesZh = (if (24 <= parts.lastIndex) parts[24] else "").trim(),
                isAiDraft = (if (25 <= parts.lastIndex) parts[25] else "").trim().contains("AI 初评")
            )
        } catch (_: Exception) {
            // ignore malformed rows
            null
        } ?: return

        // The tag is stored under its exact id first.
        tags[tag.objectId] = tag
        // An id of "ngc224" is stored under both "ngc224" and "NGC224", which allows lookup by an
        // upper-cased key; a blank id gets only the exact entry.
        if (tag.objectId.isNotBlank()) {
            tags[tag.objectId.uppercase()] = tag
        }
    }
}
