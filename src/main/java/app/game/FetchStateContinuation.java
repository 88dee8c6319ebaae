/*
 * Continuation for GameViewModel.awaitJoinAck. On resume it stores the incoming value in result,
 * sets the top bit of resultFlags, and calls awaitJoinAck again with its owner and itself.
 */
package app.game;

import Q3.c_2;

public final class FetchStateContinuation extends c_2 {

    public FetchStateContinuation(GameViewModel owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    public Object result;

    public int resultFlags;

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        resultFlags |= Integer.MIN_VALUE;
        return GameViewModel.awaitJoinAck(owner, this);
    }

    public final GameViewModel owner;
}
