/*
 * Records 16 kHz mono 16-bit microphone audio into memory and passes it to the client's recognize
 * call. The loop shares recorder and recording with AliyunAsrClient: clearing recording elsewhere
 * ends it, as do the maxSeconds limit and a run of quiet buffers. Each buffer also yields a 0–100
 * volume for onVolume. Setup failures, too-short audio and exceptions return null, while
 * cancellation is rethrown. asrRecorder.stop runs on every exit path.
 */
package com.galvelin.mobile.service

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import java.io.ByteArrayOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RecordingLoopCoroutine(
    private val asrRecorder: AliyunAsrClient,
    private val maxSeconds: Int,
    private val onVolume: ((Int) -> Unit)?
) {
    suspend fun recordUntilSilence(scope: CoroutineScope): String? {
        try {
            val minBuf = AudioRecord.getMinBufferSize(
                16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            ).takeIf { it != AudioRecord.ERROR_BAD_VALUE && it != AudioRecord.ERROR } ?: run {
                Log.e("AliyunAsr", "❌ 无法获取录音缓冲区")
                return null
            }
            val bufSize = minBuf * 4

            asrRecorder.recorder = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufSize
            )

            // A bad microphone setup shows up in the state rather than as an exception from the
            // constructor.
            if (asrRecorder.recorder?.state != AudioRecord.STATE_INITIALIZED) {
                Log.e("AliyunAsr", "❌ AudioRecord 初始化失败")
                asrRecorder.recorder?.release()
                asrRecorder.recorder = null
                return null
            }

            val output = ByteArrayOutputStream()
            val buf = ByteArray(bufSize)
            var silentTicks = 0
            asrRecorder.recording = true
            asrRecorder.recorder?.startRecording()

            Log.i("AliyunAsr", "🎤 开始录音 (buf=${bufSize}B, rate=16000Hz)...")
            val start = System.currentTimeMillis()

            // maxSeconds * 1000L is a Long, so with maxSeconds = 30 the loop stops after 30000 ms.
            while (asrRecorder.recording && System.currentTimeMillis() - start < maxSeconds * 1000L) {
                // A null recorder gives -1, and any read of zero or below is skipped without
                // counting as silence.
                val read = asrRecorder.recorder?.read(buf, 0, buf.size) ?: -1

                if (read > 0) {
                    output.write(buf, 0, read)

                    // Peak and summed amplitude of the 16-bit little-endian samples
                    var maxAbs = 0
                    var sum = 0L
                    for (i in 0 until read step 2) {
                        // The low byte is masked to stop sign extension, and the high byte carries
                        // the sign. For example, bytes 0x18, 0xFC give 0xFC18, which is -1000, so
                        // abs is 1000.
                        val sample = ((buf[i + 1].toInt() shl 8) or (buf[i].toInt() and 0xFF)).toShort()
                        val abs = kotlin.math.abs(sample.toInt())
                        if (abs > maxAbs) maxAbs = abs
                        sum += abs
                    }

                    val volume = when {
                        // A mean level above 28000 is shown as 100. Otherwise the peak is scaled,
                        // so a peak of 16384 gives 50, and a peak of 32768 from -32768 gives 100.
                        read / 2 > 0 && (sum / (read / 2)).toInt() > 28000 -> 100
                        maxAbs < 0 -> 0
                        maxAbs > 32767 -> 100
                        else -> (maxAbs * 100 / 32767)
                    }
                    onVolume?.invoke(volume)

                    // Quiet buffers in a row beyond the threshold end the recording
                    if (maxAbs < 500) {
                        silentTicks++
                        val silenceThreshold = (24000.0 / (bufSize / 2)).toInt()
                        if (silentTicks > silenceThreshold) {
                            Log.d("AliyunAsr", "检测到持续静音，停止录音")
                            break
                        }
                    } else {
                        silentTicks = 0
                    }
                }
                // The suspending delay lets coroutine cancellation take effect between reads.
                delay(10)
            }

            asrRecorder.recorder?.stop()
            asrRecorder.recorder?.release()
            asrRecorder.recorder = null
            asrRecorder.recording = false

            val pcm = output.toByteArray()
            // 32000 bytes is one second: 16000 samples of 2 bytes each.
            Log.i("AliyunAsr", "✅ 录音完成: ${pcm.size} bytes, ${pcm.size / 32000}s")

            // Under 16000 bytes means under half a second of audio.
            if (pcm.size < 16000) {
                Log.w("AliyunAsr", "⚠️ 录音太短")
                return null
            }

            return asrRecorder.recognize(pcm)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("AliyunAsr", "❌ 录音失败: ${e.message}", e)
            return null
        } finally {
            asrRecorder.stop()
        }
    }
}
