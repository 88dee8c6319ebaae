/*
 * Receives emitted List values through c and passes each one to the i method of a field on the
 * shared MediaSendViewModel. caseIndex 0 writes to messageList and any other value writes to
 * mediaType. The continuation argument is unused, and the method completes at once with C_2.a.
 */
package app.chat.ui;

import java.util.List;

import K3.C_2;
import O3.d_2;
import l4.f_2;

public final class MessageListCollector implements f_2 {

    public final int caseIndex;
    public final MediaSendViewModel viewModel;

    public MessageListCollector(MediaSendViewModel mediaSendViewModel, int i) {
        this.caseIndex = i;
        this.viewModel = mediaSendViewModel;
    }

    @Override
    public final Object c(Object obj, d_2 continuation) {
        switch (this.caseIndex) {
            case 0:
                this.viewModel.messageList.i((List) obj);
                return C_2.a;
            default:
                this.viewModel.mediaType.i((List) obj);
                return C_2.a;
        }
    }
}
