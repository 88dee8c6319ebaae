package app.chat.ui

import L.X2_2

/** Passes the current message to [cleanup] and then clears [ChatScreenState.pendingMessage]. */
class SubmitInputSuspend(
    val label: O.a0_2,
    val cleanup: X2_2,
    val state: ChatScreenState,
    continuation: O3.d_2?,
) : Q3.i_2(2, continuation), X3.e_2 {
    var source: ChatScreenState? = null
    /**
     * Holds 0 before the first run and 1 while waiting on X2_2.b. Any other value throws on
     * resume.
     */
    var submitter = 0

    override fun create(value: Any?, completion: O3.d_2): O3.d_2 {
        val state = this.state
        return SubmitInputSuspend(label, cleanup, state, completion)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as O3.d_2) as SubmitInputSuspend).invokeSuspend(K3.C_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = P3.a_2.COROUTINE_SUSPENDED
        val step = submitter
        val target: ChatScreenState
        if (step != 0) {
            if (step != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // On resume, the state saved before suspending is the one cleared.
            target = source!!
            G4.l_2.j0(result)
            target.pendingMessage.i(null)
        } else {
            G4.l_2.j0(result)
            val value = label.value as String?
            if (value != null) {
                target = state
                // The state is saved before the call so the resumed run clears that same state.
                source = target
                submitter = 1
                if (X2_2.b(cleanup, value, this) === suspended) {
                    return suspended
                }
                target.pendingMessage.i(null)
            }
        }
        return K3.C_2.a
    }
}
