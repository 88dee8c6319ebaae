/*
 * Captures every argument of MessageBubbleKt.messageList so that the call can run later from
 * invoke, which supplies the Composer as its first argument. On each invoke, bit 0 of changedFlags
 * is set, and both flag words are then passed through RecomposeScopeImplKt.updateChangedFlags.
 * scrollState is forwarded unchanged as the last int. No state is modified here, so repeated
 * invokes repeat the same call with the same captured values.
 */
package app.chat.ui;

import java.util.List;
import java.util.Set;

import androidx.compose.ui.Modifier;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.foundation.lazy.LazyListState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MessageInputLambda implements Function2 {

    public final List items;
    public final String text;
    public final String hint;
    public final Modifier style;
    public final LazyListState colors;
    public final boolean enabled;
    public final Set keys;
    public final Function1 onChange;
    public final Function1 onSend;
    public final Function1 onFocus;
    public final Function1 onBlur;
    public final Function1 onAction;
    public final Function2 leading;
    public final Function1 trailing;
    public final Function2 onKey;
    public final Function1 modifier;
    public final int changedFlags;
    public final int defaultFlags;
    /**
     * Passed as the last argument of messageList without the | 1 or updateChangedFlags step that
     * the other two ints get.
     */
    public final int scrollState;

    /**
     * The last three ints map to changedFlags, defaultFlags and scrollState. The field named style
     * keeps the Modifier parameter, and the field named modifier keeps function17.
     */
    public MessageInputLambda(List list, String str, String str2, Modifier modifier, LazyListState colors, boolean z, Set set, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, Function2 function2, Function1 function16, Function2 function22, Function1 function17, int i, int i2, int i3) {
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

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Only the first flag word gets | 1: a changedFlags of 0 becomes 1 before the update,
        // while a defaultFlags of 0 is passed in as 0.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
        // Fields are copied into locals in the exact parameter order of messageList. Reordering
        // them could swap arguments of the same type, such as the seven Function1 values, without
        // a compile error.
        List list = this.items;
        String str = this.text;
        String str2 = this.hint;
        Modifier adminModifier = this.style;
        LazyListState inputColors = this.colors;
        boolean z = this.enabled;
        Set set = this.keys;
        Function1 function1 = this.onChange;
        Function1 function12 = this.onSend;
        Function1 function13 = this.onFocus;
        Function1 function14 = this.onBlur;
        Function1 function15 = this.onAction;
        Function2 function2 = this.leading;
        Function1 function16 = this.trailing;
        Function2 function22 = this.onKey;
        Function1 function17 = this.modifier;
        int i = this.scrollState;
        // The Composer cast throws a ClassCastException if the first invoke argument is anything
        // else.
        MessageBubbleKt.messageList(list, str, str2, adminModifier, inputColors, z, set, function1, function12, function13, function14, function15, function2, function16, function22, function17, (Composer) obj, updateChangedFlags, updateChangedFlags2, i);
        return Unit.INSTANCE;
    }
}
