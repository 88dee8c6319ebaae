/*
 * Carries a video size to one of two receivers, picked by the constructor that built the event.
 * Mode 0 forwards the size to a PlayerListener. Mode 1 updates a MetricsListener's pending video
 * format when that format has no known height.
 */
package app.chat.bridge;

import analytics.EventContext;
import analytics.MetricsListener;
import mediacommon.ListenerEvent;
import mediacore.Format;
import mediacore.FormatBuilder;
import mediacore.PlayerListener;
import mediacore.VideoSize;
import support.Holder;

public final class TrackFormatAction implements ListenerEvent {
    public final int mode;
    public final VideoSize format;

    public TrackFormatAction(VideoSize videoSize) {
        this.mode = 0;
        this.format = videoSize;
    }

    /**
     * Only this overload sets mode 1, so the constructor chosen decides which receiver type invoke
     * expects.
     */
    public TrackFormatAction(EventContext eventContext, VideoSize videoSize) {
        this.mode = 1;
        this.format = videoSize;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.mode) {
            case 0:
                ((PlayerListener) obj).onVideoSizeChanged(this.format);
                return;
            default: {
                MetricsListener metricsListener = (MetricsListener) obj;
                Holder pending = metricsListener.pendingVideoFormat;
                VideoSize videoSize = this.format;
                // A null holder means there is no pending format, so nothing is changed.
                if (pending != null) {
                    Format pendingFormat = (Format) pending.value;
                    // A pending format without a known height takes the size reported by the player.
                    if (pendingFormat.height == -1) {
                        FormatBuilder builder = pendingFormat.buildUpon();
                        builder.width = videoSize.width;
                        builder.height = videoSize.height;
                        // The rebuilt format replaces the holder, keeping its label and passing 8.
                        // For example, a pending format with height -1 and a 1920x1080 size
                        // becomes a 1920x1080 format, width included.
                        metricsListener.pendingVideoFormat = new Holder(new Format(builder), 8, (String) pending.label);
                    }
                }

                int width = videoSize.width;
                return;
            }
        }
    }
}
