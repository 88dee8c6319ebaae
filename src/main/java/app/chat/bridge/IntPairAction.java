/*
 * Deferred listener event that reports a surface size change, passing first and then second to the
 * PlayerListener it is invoked with; any other receiver type fails the cast.
 */
package app.chat.bridge;

import mediacommon.ListenerEvent;
import mediacore.PlayerListener;

public final class IntPairAction implements ListenerEvent {
    public final int first;
    public final int second;

    public IntPairAction(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke(Object obj) {
        ((PlayerListener) obj).onSurfaceSizeChanged(this.first, this.second);
    }
}
