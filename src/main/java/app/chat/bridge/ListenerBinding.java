/*
 * Binds a player core to two listener callbacks. At the end of an event iteration it wraps the
 * collected flags in a PlayerEvents and passes them to onEvents; when invoked on its own it
 * reports the host's available commands.
 */
package app.chat.bridge;

import mediacommon.IterationFinishedEvent;
import mediacommon.ListenerEvent;
import mediacore.EventFlags;
import mediacore.PlayerEvents;
import mediacore.PlayerListener;

public final class ListenerBinding implements IterationFinishedEvent, ListenerEvent {
    public final PlayerCore host;

    public ListenerBinding(PlayerCore host) {
        this.host = host;
    }

    @Override
    public void onIterationFinished(Object obj, EventFlags flags) {
        PlayerListener fanOut = (PlayerListener) obj;
        // getClass() only forces a NullPointerException when host is null, before onEvents runs.
        this.host.getClass();
        fanOut.onEvents(new PlayerEvents(flags));
    }

    @Override
    public void invoke(Object obj) {
        PlayerListener fanOut = (PlayerListener) obj;
        // availableCommands is read when the event runs, not captured when the binding is built.
        fanOut.onAvailableCommandsChanged(this.host.availableCommands);
    }
}
