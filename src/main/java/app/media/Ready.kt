/*
 * Update state for a finished download: the file plus its version info.
 */
package app.media

import com.sybeto.app.data.api.VersionDto
import java.io.File

data class Ready(val file: File, val info: VersionDto?) : UpdateState
