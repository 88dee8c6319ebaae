/*
 * Deferred listener event reporting a position discontinuity: the stored mode and the left and
 * right position infos are handed, in that order, to onPositionDiscontinuity.
 */
package app.chat.bridge;

import mediacommon.ListenerEvent;
import mediacore.PlayerListener;
import mediacore.PositionInfo;

public final class PairStateAction implements ListenerEvent {
    public final int mode;
    public final PositionInfo left;
    public final PositionInfo right;

    public PairStateAction(int mode, PositionInfo left, PositionInfo right) {
        this.mode = mode;
        this.left = left;
        this.right = right;
    }

    @Override
    public final void invoke(Object obj) {
        PlayerListener fanOut = (PlayerListener) obj;
        // getClass() here only makes a null listener fail with NullPointerException before the
        // positions are read.
        fanOut.getClass();
        PositionInfo left = this.left;
        PositionInfo right = this.right;
        fanOut.onPositionDiscontinuity(this.mode, left, right);
    }
}
