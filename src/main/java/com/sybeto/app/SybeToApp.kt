/*
 * Runs process-wide startup. It sets up remote config and the realtime client, and sets the media
 * cache folder and app context once. It loads a language table and two asset lists into
 * AttachUtils, then starts a background startup session check and a process lifecycle observer. It
 * also acts as Coil's ImageLoaderFactory.
 */
package com.sybeto.app

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import coil.ImageLoader
import coil.ImageLoaderFactory
import app.chat.ui.KeySelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import nav.AppCallback
import app.nav.AppLifecycleObserver
import app.nav.StartupSessionCheck

class SybeToApp : Application(), ImageLoaderFactory {
    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the work runs on the IO
     * dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        config.RemoteConfigHolder.initialize(this, AppCallback(this, 0))
        app.realtime.RealtimeClient.start(AppCallback(this, 1))
        // Configure image cache directory
        if (app.media.MediaCache.cacheDirectory == null) {
            val dir = java.io.File(cacheDir, "media_cache")
            if (!dir.isDirectory) dir.mkdirs()
            app.media.MediaCache.cacheDirectory = dir
        }
        // Load asset data (emoji, attachments, lang strings) into memory
        if (!com.sybeto.app.util.AttachUtils.loaded) {
            com.sybeto.app.util.AttachUtils.loaded = true
            val ctx = applicationContext
            val text = com.sybeto.app.util.AttachUtils.loadAsset(ctx, "lang/zh.lang", KeySelector(26)) as String?
            com.sybeto.app.util.AttachUtils.strings = if (text == null) emptyMap() else {
                val map = mutableMapOf<String, String>()
                // Blank and # lines are skipped. A line splits at its first '=' and both sides are
                // trimmed, so 'title = a=b' maps title to 'a=b'. Lines with no '=' or a leading
                // '=' are dropped, and a repeated key keeps its last value.
                for (line in text.lineSequence()) { val trimmed = line.trim(); if (trimmed.isEmpty() || trimmed.startsWith("#")) continue; val eqIdx = trimmed.indexOf('='); if (eqIdx > 0) map[trimmed.substring(0, eqIdx).trim()] = trimmed.substring(eqIdx + 1).trim() }
                map
            }
            // A null asset result falls back to an empty list, just as a null language text falls
            // back to an empty map.
            com.sybeto.app.util.AttachUtils.emoji = com.sybeto.app.util.AttachUtils.loadAsset(ctx, "data/emoji.json", KeySelector(24)) ?: emptyList()
            com.sybeto.app.util.AttachUtils.attachments = com.sybeto.app.util.AttachUtils.loadAsset(ctx, "data/attach.json", KeySelector(25)) ?: emptyList()
        }
        // Keep the application context for the media cache
        if (app.media.CacheCompanion.appContext == null) {
            app.media.CacheCompanion.appContext = applicationContext
        }
        app.session.RemoteConfig.init(this)
        app.sync2.NotificationHelper.createChannels(this)
        scope.launch(block = StartupSessionCheck(this, null))
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(this))
    }

    /** Builds the ImageLoader on the shared HTTP client with a 100 ms crossfade. */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .okHttpClient(config.RemoteConfigHolder.httpClient.value)
            .diskCache(AppCallback(this, 2))
            .crossfade(100)
            .respectCacheHeaders(true)
            .build()
    }
}
