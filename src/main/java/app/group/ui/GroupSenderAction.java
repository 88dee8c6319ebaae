package app.group.ui;

import com.sybeto.app.data.db.GroupMessageEntity;

public final class GroupSenderAction implements X3.a_2 {
    public final int variant;
    public final X3.c_2 onSelect;
    public final GroupMessageEntity message;

    public GroupSenderAction(X3.c_2 onSelect, GroupMessageEntity groupMessageEntity, int i) {
        this.variant = i;
        this.onSelect = onSelect;
        this.message = groupMessageEntity;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 1 pass the sender id to onSelect, while any other variant passes the
        // whole message. The argument type the callback receives therefore depends on variant.
        switch (this.variant) {
            case 0:
                this.onSelect.b(this.message.getSenderId());
                return K3.C_2.a;
            case 1:
                this.onSelect.b(this.message.getSenderId());
                return K3.C_2.a;
            default:
                this.onSelect.b(this.message);
                return K3.C_2.a;
        }
    }
}
