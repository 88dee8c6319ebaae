/*
 * Sets up the main screen: remote config, notification channels and the NavContent UI, then turns
 * positive open_peer or open_group intent extras into values on two state flows. onStart starts
 * the sync service each time the stored session reports a login.
 */
package com.sybeto.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.sybeto.app.service.SyncService
import config.RemoteConfigHolder
import kotlinx.coroutines.flow.MutableStateFlow
import nav.MainActivityCallback
import nav.NavContent
import app.session.SessionStore
import app.sync2.NotificationHelper

class MainActivity : ComponentActivity() {
    /**
     * Null until an intent brings a positive id; a missing extra reads as 0 and is skipped.
     */
    val openPeerId = MutableStateFlow<Int?>(null)
    val openGroupId = MutableStateFlow<Int?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enable edge-to-edge
        enableEdgeToEdge()

        RemoteConfigHolder.initialize(this, MainActivityCallback(this, 0))
        // Create notification channels
        NotificationHelper.createChannels(this)

        // Peer or group to open, passed with the launch intent
        intent?.getIntExtra("open_peer", 0)?.takeIf { it > 0 }?.let { openPeerId.value = it }
        intent?.getIntExtra("open_group", 0)?.takeIf { it > 0 }?.let { openGroupId.value = it }

        setContent {
            NavContent()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps the activity's intent in step with this newer one.
        setIntent(intent)
        // Ids update only when positive, so open_peer=42 sets 42 and a later intent without the
        // extra keeps 42.
        intent.getIntExtra("open_peer", 0).takeIf { it > 0 }?.let { openPeerId.value = it }
        intent.getIntExtra("open_group", 0).takeIf { it > 0 }?.let { openGroupId.value = it }
    }

    override fun onStart() {
        super.onStart()
        // Start the sync service if the user is already logged in
        val session = SessionStore.forContext(this)
        if (session.isLoggedIn()) {
            SyncService.start(this)
        }
    }

    companion object
}
