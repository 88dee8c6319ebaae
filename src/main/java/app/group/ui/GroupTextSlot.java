/*
 * Two-argument slot that replays one ChatUiUtils.SettingItem call with a stored title, subtitle,
 * enabled flag and click action, using the composer received as its first argument.
 */
package app.group.ui;

import app.chat.ui3.ChatUiUtils;

public final class GroupTextSlot implements X3.e_2 {
    public final boolean enabled;
    public final String title;
    public final String subtitle;
    public final X3.a_2 onClick;
    public final int changed;
    public final int defaults;

    public GroupTextSlot(String title, String subtitle, boolean enabled, X3.a_2 onClick, int changed, int defaults) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object flags) {
        O.p_2 composer = (O.p_2) obj;
        ((Integer) flags).getClass();
        // changed gets its low bit forced on, so 4 reaches O.d_2.X as 5, while defaults is passed
        // unchanged.
        ChatUiUtils.SettingItem(this.title, this.subtitle, this.enabled, this.onClick, composer, O.d_2.X(this.changed | 1), this.defaults);
        return K3.C_2.a;
    }
}
