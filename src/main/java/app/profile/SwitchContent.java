/*
 * Restart lambda for one selectable label. It keeps the label, checked flag, timestamp and action
 * of an earlier SelectableLabel call, and repeats that call with the same values whenever the
 * composer invokes it.
 */
package app.profile;

import app.ui.compose.ComposeHelpers;
import base.Unit;
import functions.Action;
import functions.Function2;
import runtime.ComposeUpdater;
import runtime.Composer;

public final class SwitchContent implements Function2 {
    public final String label;
    public final boolean checked;
    public final long timestamp;
    public final Action onAction;
    public final int changedBits;
    public final int extraFlags;

    public SwitchContent(String label, boolean checked, long timestamp, Action onAction, int changedBits, int extraFlags) {
        this.label = label;
        this.checked = checked;
        this.timestamp = timestamp;
        this.onAction = onAction;
        this.changedBits = changedBits;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object o, Object object) {
        Composer composer = (Composer)o;
        // The 1 bit is added before updateChangedFlags so the repeated call is treated as forced;
        // extraFlags passes through untouched.
        int updatedFlags = ComposeUpdater.updateChangedFlags(this.changedBits | 1);
        String label = this.label;
        Action action = this.onAction;
        int extraFlags = this.extraFlags;
        ComposeHelpers.SelectableLabel(label, this.checked, this.timestamp, action, composer, updatedFlags, extraFlags);
        return Unit.INSTANCE;
    }
}
