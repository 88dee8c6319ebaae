/*
 * Creates a player's log-session id from the system media metrics service. When the service is
 * present, it opens a playback session, wraps it in a MetricsListener, optionally adds that
 * listener to the player's analytics collector, and returns the session's own id with the player
 * name. When the service is absent, it logs a warning and returns LogSessionId.LOG_SESSION_ID_NONE
 * with the player name.
 */
package app.chat.bridge;

import analytics.AnalyticsCollector;
import analytics.MetricsListener;
import analytics.PlayerSessionId;
import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import mediacommon.MediaLog;

public abstract class MediaMetricsSessions {
    public static PlayerSessionId createLogSession(Context context, PlayerCore player, boolean registerListener, String playerName) {
        MetricsListener metricsListener;
        MediaMetricsManager mediaMetricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");

        if (mediaMetricsManager == null) {
            metricsListener = null;
        } else {
            metricsListener = new MetricsListener(context, mediaMetricsManager.createPlaybackSession());
        }

        if (metricsListener == null) {
            MediaLog.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");

            return new PlayerSessionId(LogSessionId.LOG_SESSION_ID_NONE, playerName);
        }

        // When this is false, the real session id is still returned, but this call does not add
        // the listener to the collector.
        if (registerListener) {
            player.getClass();

            AnalyticsCollector collector = player.analyticsCollector;
            collector.getClass();

            collector.listeners.add(metricsListener);
        }
        LogSessionId logSessionId = metricsListener.playbackSession.getSessionId();

        return new PlayerSessionId(logSessionId, playerName);
    }

}
