package update

import app.media.UpdateState
import com.sybeto.app.data.api.VersionDto

/** The update states under the names the settings screen uses; app.media holds the others. */
typealias UpdateIdle = UpdateState.Idle
typealias UpdateFailed = app.media.Failed

/** version.json names a newer version than the installed one; the dialog offers to download it. */
data class UpdateAvailable(val info: VersionDto) : UpdateState
