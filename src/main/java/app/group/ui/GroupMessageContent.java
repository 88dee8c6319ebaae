/*
 * Two-argument slot that replays one ChatUiUtils.MessageBubble call with arguments captured at
 * construction: the message, its index, the list and count, a label, two booleans, eight callbacks
 * and two change masks. The composer comes in as the first argument, and flags is ignored apart
 * from its unboxing. All three variants run the same code, so the variant does not change the
 * output.
 */
package app.group.ui;

import app.chat.ui3.ChatUiUtils;
import com.sybeto.app.data.db.GroupMessageEntity;

import java.util.List;

public final class GroupMessageContent implements X3.e_2 {
    public final int variant;
    /**
     * message, index, messages and count become the first four MessageBubble arguments in that
     * order; nothing here checks that index lies within messages or that count matches its size.
     */
    public final GroupMessageEntity message;
    public final int index;
    public final List messages;
    public final int count;
    public final String label;
    public final boolean isMine;
    public final boolean selectionMode;
    public final X3.a_2 onClick;
    public final X3.c_2 onSenderClick;
    public final X3.c_2 onLongPress;
    public final X3.c_2 onReply;
    public final X3.c_2 onRecall;
    public final X3.e_2 onReaction;
    public final X3.c_2 onDelete;
    public final X3.e_2 onMenuAction;
    /**
     * changed and changedHigh fill the last two MessageBubble arguments; only changed gets its low
     * bit forced on before going through O.d_2.X.
     */
    public final int changed;
    public final int changedHigh;

    public GroupMessageContent(GroupMessageEntity message, int index, List messages, int count, String label, boolean isMine, boolean selectionMode, X3.a_2 onClick, X3.c_2 onSenderClick, X3.c_2 onLongPress, X3.c_2 onReply, X3.c_2 onRecall, X3.e_2 onReaction, X3.c_2 onDelete, X3.e_2 onMenuAction, int changed, int changedHigh, int variant) {
        this.variant = variant;
        this.message = message;
        this.index = index;
        this.messages = messages;
        this.count = count;
        this.label = label;
        this.isMine = isMine;
        this.selectionMode = selectionMode;
        this.onClick = onClick;
        this.onSenderClick = onSenderClick;
        this.onLongPress = onLongPress;
        this.onReply = onReply;
        this.onRecall = onRecall;
        this.onReaction = onReaction;
        this.onDelete = onDelete;
        this.onMenuAction = onMenuAction;
        this.changed = changed;
        this.changedHigh = changedHigh;
    }

    @Override
    public final Object invoke(Object obj, Object flags) {
        int variant = this.variant;
        O.p_2 composer = (O.p_2) obj;
        switch (variant) {
            case 0:
                ((Integer) flags).intValue();
                // For example a stored changed of 0x10 reaches O.d_2.X as 0x11, while a
                // changedHigh of 0x10 reaches it as 0x10.
                int changedFlags = O.d_2.X(this.changed | 1);
                int changedFlagsHigh = O.d_2.X(this.changedHigh);
                ChatUiUtils.MessageBubble(this.message, this.index, this.messages, this.count, this.label, this.isMine, this.selectionMode, this.onClick, this.onSenderClick, this.onLongPress, this.onReply, this.onRecall, this.onReaction, this.onDelete, this.onMenuAction, composer, changedFlags, changedFlagsHigh);
                return K3.C_2.a;
            case 1:
                ((Integer) flags).intValue();
                int changedFlags2 = O.d_2.X(this.changed | 1);
                int changedFlagsHigh2 = O.d_2.X(this.changedHigh);
                ChatUiUtils.MessageBubble(this.message, this.index, this.messages, this.count, this.label, this.isMine, this.selectionMode, this.onClick, this.onSenderClick, this.onLongPress, this.onReply, this.onRecall, this.onReaction, this.onDelete, this.onMenuAction, composer, changedFlags2, changedFlagsHigh2);
                return K3.C_2.a;
            // Same call as variants 0 and 1; any variant other than 0 or 1 ends up here.
            default:
                ((Integer) flags).intValue();
                int changedFlags3 = O.d_2.X(this.changed | 1);
                int changedFlagsHigh3 = O.d_2.X(this.changedHigh);
                ChatUiUtils.MessageBubble(this.message, this.index, this.messages, this.count, this.label, this.isMine, this.selectionMode, this.onClick, this.onSenderClick, this.onLongPress, this.onReply, this.onRecall, this.onReaction, this.onDelete, this.onMenuAction, composer, changedFlags3, changedFlagsHigh3);
                return K3.C_2.a;
        }
    }
}
