/*
 * No-argument callback that passes data from one group message to a stored one-argument function:
 * variants 0 and 1 pass the sender id, and any other variant passes the whole GroupMessageEntity.
 */
package app.group.ui;

import com.sybeto.app.data.db.GroupMessageEntity;

public final class GroupSenderAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int variant;
    public final kotlin.jvm.functions.Function1<Object, Object> onSelect;
    public final GroupMessageEntity message;

    public GroupSenderAction(kotlin.jvm.functions.Function1<Object, Object> onSelect, GroupMessageEntity groupMessageEntity, int i) {
        this.variant = i;
        this.onSelect = onSelect;
        this.message = groupMessageEntity;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.variant) {
            case 0:
                // The function's return value is dropped, and because onSelect takes Object,
                // nothing checks whether it expects an id or an entity.
                this.onSelect.invoke(this.message.getSenderId());
                return kotlin.Unit.INSTANCE;
            case 1:
                this.onSelect.invoke(this.message.getSenderId());
                return kotlin.Unit.INSTANCE;
            default:
                this.onSelect.invoke(this.message);
                return kotlin.Unit.INSTANCE;
        }
    }
}
