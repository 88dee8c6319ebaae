/*
 * Restart lambda that redraws one friend item. It holds the arguments of an earlier FriendItem
 * call and, whenever the composer invokes it, calls FriendItem again with those same values.
 */
package app.profile;

import app.ui.compose.ComposeHelpers;
import base.Unit;
import functions.Function1;
import functions.Function2;
import runtime.ComposeUpdater;
import runtime.Composer;

public final class FriendItemContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final String hint;
    public final int style;
    public final Function1 icon;
    public final int changedBits;
    public final int extraFlags;

    public FriendItemContent(String title, String subtitle, String hint, int style, Function1 icon, int changedBits, int extraFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.style = style;
        this.icon = icon;
        this.changedBits = changedBits;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object o, Object object) {
        Composer composer = (Composer)o;
        // OR-ing 1 into the saved bits before updateChangedFlags marks the repeated call as
        // forced; for example, saved bits 6 become 7 before conversion.
        int updatedFlags = ComposeUpdater.updateChangedFlags(this.changedBits | 1);
        String title = this.title;
        String hint = this.hint;
        Function1 icon = this.icon;
        int extraFlags = this.extraFlags;
        ComposeHelpers.FriendItem(title, this.subtitle, hint, this.style, icon, composer, updatedFlags, extraFlags);
        return Unit.INSTANCE;
    }
}
