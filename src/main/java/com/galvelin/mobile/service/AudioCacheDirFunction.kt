/*
 * Returns the audio_cache folder inside the engine's cache directory, creating it when absent.
 */
package com.galvelin.mobile.service

import java.io.File

class AudioCacheDirFunction(private val engine: TtsEngine) : () -> File {
    override fun invoke(): File {
        val dir = File(engine.context.cacheDir, "audio_cache")
        dir.mkdirs()
        return dir
    }
}
