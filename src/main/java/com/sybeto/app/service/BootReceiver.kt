package com.sybeto.app.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.session.SessionStore

/** Starts the sync service after boot, or after the app is updated. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored, and the service starts only with a logged-in session, so a
        // boot or update before login does nothing.
        when (intent.action) {
            // Quick-boot variants of the boot broadcast are handled as well.
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED,
            "android.intent.action.QUICKBOOT_POWERON",
            "com.htc.intent.action.QUICKBOOT_POWERON" -> {
                // Only start when logged in.
                if (SessionStore.getInstance(context).isLoggedIn) {
                    SyncService.launch(context)
                }
            }
        }
    }
}
