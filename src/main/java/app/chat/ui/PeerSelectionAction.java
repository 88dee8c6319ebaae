/*
 * Passes data from a stored MessageEntity to a stored Function1 when invoked. caseIndex 0 and 1
 * pass the entity's peer id, which may be null, and every other caseIndex passes the entity
 * itself. The callback's return value is dropped and Unit.INSTANCE is returned.
 */
package app.chat.ui;

import com.sybeto.app.data.db.MessageEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PeerSelectionAction implements Function0 {

    public final int caseIndex;
    public final Function1 callback;
    public final MessageEntity entity;

    public PeerSelectionAction(Function1 function1, MessageEntity messageEntity, int i) {
        this.caseIndex = i;
        this.callback = function1;
        this.entity = messageEntity;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // The callback runs on both the non-null and the null path, so a missing peer id
                // still triggers it. A peer id of 42 calls callback(42), and no peer id calls
                // callback(null).
                Integer peerId = this.entity.getPeerId();
                Function1 function1 = this.callback;
                if (peerId != null) {
                    function1.invoke(peerId);
                    return Unit.INSTANCE;
                }
                function1.invoke(null);
                return Unit.INSTANCE;
            case 1:
                Integer peerId2 = this.entity.getPeerId();
                Function1 function12 = this.callback;
                if (peerId2 != null) {
                    function12.invoke(peerId2);
                    return Unit.INSTANCE;
                }
                function12.invoke(null);
                return Unit.INSTANCE;
            // Cases 2 and 3 and the default make the same call with the whole entity.
            case 2:
                this.callback.invoke(this.entity);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(this.entity);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.entity);
                return Unit.INSTANCE;
        }
    }
}
