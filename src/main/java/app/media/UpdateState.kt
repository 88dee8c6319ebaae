package app.media

import kotlinx.coroutines.flow.MutableStateFlow

/** State of the app update: [Idle], [Checking], [Downloading], [Ready] or [Failed] (other packages add their own). */
interface UpdateState {
    object Idle : UpdateState
    object Checking : UpdateState
}

/** Where [UpdateDownloader] publishes its progress, the finished file or the error. */
object UpdateStore {
    val state = MutableStateFlow<UpdateState>(UpdateState.Idle)
}
