package app.chat.ui;

import java.util.List;
import java.util.Set;

import a0.q_2;
import K3.C_2;
import O.d_2;
import O.p_2;
import w.y_2;
import X3.c_2;
import X3.e_2;

/**
 * Holds every argument of MessageBubbleKt.messageList for a later call. It has no caseIndex, so
 * there is only one target.
 */
public final class MessageInputLambda implements e_2 {

    public final List items;
    public final String text;
    public final String hint;
    public final q_2 style;
    public final y_2 colors;
    public final boolean enabled;
    public final Set keys;
    public final c_2 onChange;
    public final c_2 onSend;
    public final c_2 onFocus;
    public final c_2 onBlur;
    public final c_2 onAction;
    public final e_2 leading;
    public final c_2 trailing;
    public final e_2 onKey;
    public final c_2 modifier;
    public final int changedFlags;
    public final int defaultFlags;
    public final int scrollState;

    /**
     * The last three ints map to changedFlags, defaultFlags and scrollState. The field named style
     * keeps the q_2 parameter, and the field named modifier keeps function17.
     */
    public MessageInputLambda(List list, String str, String str2, q_2 modifier, y_2 colors, boolean z, Set set, c_2 function1, c_2 function12, c_2 function13, c_2 function14, c_2 function15, e_2 function2, c_2 function16, e_2 function22, c_2 function17, int i, int i2, int i3) {
        this.items = list;
        this.text = str;
        this.hint = str2;
        this.style = modifier;
        this.colors = colors;
        this.enabled = z;
        this.keys = set;
        this.onChange = function1;
        this.onSend = function12;
        this.onFocus = function13;
        this.onBlur = function14;
        this.onAction = function15;
        this.leading = function2;
        this.trailing = function16;
        this.onKey = function22;
        this.modifier = function17;
        this.changedFlags = i;
        this.defaultFlags = i2;
        this.scrollState = i3;
    }

    /**
     * Throws if the second argument is null or not an Integer. Its value is unused.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        int updateChangedFlags = d_2.X(this.changedFlags | 1);
        int updateChangedFlags2 = d_2.X(this.defaultFlags);
        List list = this.items;
        String str = this.text;
        String str2 = this.hint;
        q_2 adminModifier = this.style;
        y_2 inputColors = this.colors;
        boolean z = this.enabled;
        Set set = this.keys;
        c_2 function1 = this.onChange;
        c_2 function12 = this.onSend;
        c_2 function13 = this.onFocus;
        c_2 function14 = this.onBlur;
        c_2 function15 = this.onAction;
        e_2 function2 = this.leading;
        c_2 function16 = this.trailing;
        e_2 function22 = this.onKey;
        c_2 function17 = this.modifier;
        // scrollState goes last and unchanged, without the X call and low-bit forcing applied to
        // changedFlags.
        int i = this.scrollState;
        MessageBubbleKt.messageList(list, str, str2, adminModifier, inputColors, z, set, function1, function12, function13, function14, function15, function2, function16, function22, function17, (p_2) obj, updateChangedFlags, updateChangedFlags2, i);
        return C_2.a;
    }
}
