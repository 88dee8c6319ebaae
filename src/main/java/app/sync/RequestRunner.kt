/*
 * Invoking runs the supplied suspending call once and discards its result.
 */
package app.sync

class RequestRunner(private val renameCall: suspend () -> Any?) {
    suspend operator fun invoke() {
        renameCall()
    }
}
