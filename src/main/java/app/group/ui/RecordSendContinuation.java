/*
 * Resumption frame for GroupChatViewModel2.prepareMedia. audioFile and text hold values across a
 * pause. invokeSuspend stores the resumed value in result, sets the top bit of label, and calls
 * prepareMedia again with null arguments and itself.
 */
package app.group.ui;

import java.io.File;

public final class RecordSendContinuation extends Q3.c_2 {
    public File audioFile;
    public String text;
    public Object result;
    public int label;
    public final GroupChatViewModel2 this$0;

    public RecordSendContinuation(GroupChatViewModel2 groupChatViewModel2, Q3.c_2 continuation) {
        super(continuation);
        this.this$0 = groupChatViewModel2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.prepareMedia(null, null, this);
    }
}
