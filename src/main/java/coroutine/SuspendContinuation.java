package coroutine;

public final class SuspendContinuation extends Q3.c_2 {
    public k4.b_2 context;
    public int flags;
    public SuspendingTask caller;
    public Object result;
    public final SuspendingTask owner;

    public SuspendContinuation(SuspendingTask owner, Q3.c_2 frame) {
        super(frame);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result must be stored before re-entering owner.execute, which reads it back from
        // this continuation when it resumes.
        this.result = result;
        // Sign bit marks the call as a resumption of the suspended state machine
        this.flags |= Integer.MIN_VALUE;
        return owner.execute(this);
    }
}
