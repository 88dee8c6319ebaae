/*
 * Wraps a Function0 so that callers always get a Unit result, whatever the wrapped action returns.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Calls delegate exactly once on every invoke, for any caseIndex, and drops its result, returning
 * Unit.INSTANCE. Exceptions from delegate pass straight through.
 */
public final class InvokeDelegateLambda implements Function0 {

    /**
     * caseIndex is stored, but it selects only among branches with the same body.
     */
    public final int caseIndex;
    /**
     * Not checked for null at construction; a null delegate fails with a NullPointerException only
     * when invoke runs.
     */
    public final Function0 delegate;

    public InvokeDelegateLambda(Function0 action, int i) {
        this.caseIndex = i;
        this.delegate = action;
    }

    @Override
    public final Object invoke() {
        // Nine branches, cases 0 to 7 plus the default, each run the same two statements.
        switch (this.caseIndex) {
            case 0:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 1:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 2:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 3:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 4:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 5:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 6:
                this.delegate.invoke();
                return Unit.INSTANCE;
            case 7:
                this.delegate.invoke();
                return Unit.INSTANCE;
            default:
                this.delegate.invoke();
                return Unit.INSTANCE;
        }
    }
}
