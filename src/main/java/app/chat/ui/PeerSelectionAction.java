package app.chat.ui;

import com.sybeto.app.data.db.MessageEntity;

import K3.C_2;
import X3.a_2;
import X3.c_2;

/**
 * Zero-argument action that hands either the entity's peer id or the entity itself to callback,
 * chosen by caseIndex.
 */
public final class PeerSelectionAction implements a_2 {

    public final int caseIndex;
    public final c_2 callback;
    public final MessageEntity entity;

    public PeerSelectionAction(c_2 function1, MessageEntity messageEntity, int i) {
        this.caseIndex = i;
        this.callback = function1;
        this.entity = messageEntity;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // Cases 0 and 1 pass getPeerId() even when it is null, so callback must accept
                // null. entity must not be null.
                Integer peerId = this.entity.getPeerId();
                c_2 function1 = this.callback;
                if (peerId != null) {
                    function1.b(peerId);
                    return C_2.a;
                }
                function1.b(null);
                return C_2.a;
            case 1:
                Integer peerId2 = this.entity.getPeerId();
                c_2 function12 = this.callback;
                if (peerId2 != null) {
                    function12.b(peerId2);
                    return C_2.a;
                }
                function12.b(null);
                return C_2.a;
            // Every index from 2 up passes the whole MessageEntity.
            case 2:
                this.callback.b(this.entity);
                return C_2.a;
            case 3:
                this.callback.b(this.entity);
                return C_2.a;
            default:
                this.callback.b(this.entity);
                return C_2.a;
        }
    }
}
