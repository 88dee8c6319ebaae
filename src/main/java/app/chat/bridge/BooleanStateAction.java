/*
 * Deferred player-listener event carrying a mode and a flag: mode 0 reports a shuffle-mode change
 * and every other mode reports a skip-silence change, each passing the stored flag.
 */
package app.chat.bridge;

import mediacommon.ListenerEvent;
import mediacore.PlayerListener;

public final class BooleanStateAction implements ListenerEvent {
    public final int mode;
    public final boolean enabled;

    public BooleanStateAction(int mode, boolean enabled) {
        this.mode = mode;
        this.enabled = enabled;
    }

    @Override
    public final void invoke(Object obj) {
        int mode = this.mode;
        PlayerListener fanOut = (PlayerListener) obj;
        // Only 0 is matched, so modes 1, 7 or -1 all take the skip-silence branch.
        switch (mode) {
            case 0:
                fanOut.onShuffleModeEnabledChanged(this.enabled);
                return;
            default:
                fanOut.onSkipSilenceEnabledChanged(this.enabled);
                return;
        }
    }
}
