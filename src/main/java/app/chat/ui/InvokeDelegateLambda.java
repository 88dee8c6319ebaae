package app.chat.ui;

import K3.C_2;
import X3.a_2;

/**
 * Calls delegate exactly once on every invoke, for any caseIndex, and drops its result, returning
 * C_2.a. Exceptions from delegate pass straight through.
 */
public final class InvokeDelegateLambda implements a_2 {

    public final int caseIndex;
    public final a_2 delegate;

    public InvokeDelegateLambda(a_2 action, int i) {
        this.caseIndex = i;
        this.delegate = action;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                this.delegate.invoke();
                return C_2.a;
            case 1:
                this.delegate.invoke();
                return C_2.a;
            case 2:
                this.delegate.invoke();
                return C_2.a;
            case 3:
                this.delegate.invoke();
                return C_2.a;
            case 4:
                this.delegate.invoke();
                return C_2.a;
            case 5:
                this.delegate.invoke();
                return C_2.a;
            case 6:
                this.delegate.invoke();
                return C_2.a;
            case 7:
                this.delegate.invoke();
                return C_2.a;
            default:
                this.delegate.invoke();
                return C_2.a;
        }
    }
}
