/*
 * Records mono AAC audio from the microphone into an M4A file under the app's media_out folder
 * and, on stop, returns that file with its length in whole seconds. Only one recording runs at a
 * time: startRecording refuses while a recorder is held. stopRecording and discardRecording clear
 * the shared recorder, file and start time before tearing the recorder down. stopRecording prefers
 * the duration stored in the file and falls back to elapsed clock time, while discardRecording
 * deletes the file.
 */
package app.media2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Build
import androidx.core.content.ContextCompat
import java.io.File
import java.util.UUID
import kotlin.math.roundToInt

class AudioRecorder(private val context: Context) {
    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startTimeMillis: Long = 0L

    fun hasAudioPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns false if a recording is already active, the recorder can't be built, or any setup
     * call throws. The calls run in the order MediaRecorder needs: source, format, encoder,
     * output, then prepare before start.
     */
    fun startRecording(): Boolean {
        if (recorder != null) {
            return false
        }
        val outDir = File(context.filesDir, "media_out").apply { if (!isDirectory) mkdirs() }
        val token = UUID.randomUUID().toString().replace("-", "").take(20)
        val out = File(outDir, "v_${token}.m4a")
        val next = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }
        }.getOrElse {
            null
        } ?: return false

        val initialized = runCatching {
            next.setAudioSource(MediaRecorder.AudioSource.MIC)
            next.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            next.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            next.setAudioChannels(1)
            next.setAudioSamplingRate(16000)
            next.setAudioEncodingBitRate(32000)
            next.setOutputFile(out.absolutePath)
            next.prepare()
            next.start()
            true
        }.getOrElse {
            // A failed setup releases the half-configured recorder, and the fields below are reset
            // so the instance stays idle.
            runCatching { next.release() }
            false
        }
        if (!initialized) {
            recorder = null
            outputFile = null
            startTimeMillis = 0L
            return false
        }
        recorder = next
        outputFile = out
        // The time is stamped only after start() succeeds, and stopRecording uses it as a fallback
        // when the file holds no duration.
        startTimeMillis = System.currentTimeMillis()
        return true
    }

    /** Other names callers use for [discardRecording]. */
    fun stop() = discardRecording()
    fun release() = discardRecording()
    fun clear() = discardRecording()

    /**
     * Does nothing when idle. It clears the fields first, stops and releases while ignoring
     * errors, then deletes the partial file.
     */
    fun discardRecording() {
        val current = recorder ?: return
        recorder = null
        startTimeMillis = 0L
        runCatching { current.stop() }
        runCatching { current.release() }
        outputFile?.delete()
        outputFile = null
    }

    /**
     * Returns null when idle, when the file is missing or empty, or when the duration rounds below
     * one second. Fields are cleared before stop() so a throw there can't leave the instance
     * looking busy.
     */
    fun stopRecording(): Pair<File, Int>? {
        val current = recorder ?: return null
        val file = outputFile
        val start = startTimeMillis
        recorder = null
        outputFile = null
        startTimeMillis = 0L

        val stopSuccess = runCatching {
            current.stop()
            true
        }.getOrElse {
            false
        }
        runCatching { current.release() }

        if (file == null || !file.exists() || file.length() <= 0L) {
            file?.delete()
            return null
        }

        val retriever = MediaMetadataRetriever()
        val durationByMetadata = runCatching {
            retriever.setDataSource(file.absolutePath)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull()
                ?: 0L
            // Rounds half up, so 1499 ms gives 1 s and 1500 ms gives 2 s.
            Math.round(duration / 1000.0).toInt()
        }.getOrDefault(0)
        runCatching { retriever.release() }

        val durationByWallClock = if (start > 0L) {
            ((System.currentTimeMillis() - start) / 1000.0).roundToInt()
        } else {
            0
        }
        val finalDuration = when {
            durationByMetadata > 0 -> durationByMetadata
            durationByWallClock > 0 -> durationByWallClock
            else -> 0
        }
        // If stop() threw and the file has no readable duration, the file is dropped even when
        // clock time is available.
        if (!stopSuccess && durationByMetadata <= 0) {
            file.delete()
            return null
        }
        // A 400 ms clip rounds to 0 and is deleted.
        if (finalDuration < 1) {
            file.delete()
            return null
        }
        return Pair(file, finalDuration)
    }
}
