package app.group.ui;

import com.sybeto.app.data.db.FriendRow;

import java.util.Set;

/**
 * Kinds 0 and 1 behave the same and add or remove a peer id in a set held in state. (The shrinker
 * had merged OkHttp's coroutine call callback into this class; that library copy is left out.)
 */
public final class FriendToggleCallback implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final int $kind;
    public final Object $target;
    public final Object $state;

    public FriendToggleCallback(Object target, int kind, Object state) {
        this.$kind = kind;
        this.$target = target;
        this.$state = state;
    }

    @Override
    public final kotlin.Unit invoke(Object obj) {
        switch (this.$kind) {
            case 0:
            case 1:
            default: {
                boolean checked = ((Boolean) obj).booleanValue();
                int peerId = ((FriendRow) this.$target).getPeerId();
                androidx.compose.runtime.MutableState mutableState = (androidx.compose.runtime.MutableState) this.$state;
                // Checked adds this row's peer id and unchecked removes it. The result is written
                // back as the new state value.
                mutableState.setValue(checked ? kotlin.collections.SetsKt.plus((Set) mutableState.getValue(), Integer.valueOf(peerId)) : kotlin.collections.SetsKt.minus((Set) mutableState.getValue(), Integer.valueOf(peerId)));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
