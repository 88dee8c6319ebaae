/*
 * Resumption frame for GroupChatViewModel2.uploadMedia. viewModel and name hold values across a
 * pause. invokeSuspend stores the resumed value in result, sets the top bit of label, and calls
 * uploadMedia again with null arguments and itself.
 */
package app.group.ui;

public final class GroupContinuation extends Q3.c_2 {
    public GroupChatViewModel2 viewModel;
    public String name;
    public Object result;
    public int label;
    public final GroupChatViewModel2 this$0;

    public GroupContinuation(GroupChatViewModel2 groupChatViewModel2, Q3.c_2 continuation) {
        super(continuation);
        this.this$0 = groupChatViewModel2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadMedia(null, null, this);
    }
}
