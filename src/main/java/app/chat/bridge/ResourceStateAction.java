/*
 * Deferred listener event with two shapes picked by mode: mode 0 casts source to a
 * PlaybackSnapshot and reports a timeline change with value, while any other mode casts source to
 * a MediaItem and reports a transition with value.
 */
package app.chat.bridge;

import mediacommon.ListenerEvent;
import mediacore.MediaItem;
import mediacore.PlayerListener;
import mediacore.Timeline;

public final class ResourceStateAction implements ListenerEvent {
    public final int mode;
    public final Object source;
    public final int value;

    /**
     * The arguments run value, mode, source, unlike the field order; value and mode are both int,
     * so swapping them still compiles.
     */
    public ResourceStateAction(int value, int mode, Object source) {
        this.mode = mode;
        this.source = source;
        this.value = value;
    }

    @Override
    public final void invoke(Object obj) {
        int mode = this.mode;
        PlayerListener fanOut = (PlayerListener) obj;
        switch (mode) {
            case 0: {
                Timeline timeline = ((PlaybackSnapshot) this.source).timeline;
                fanOut.onTimelineChanged(this.value);
                return;
            }
            default:
                fanOut.onMediaItemTransition((MediaItem) this.source, this.value);
                return;
        }
    }
}
