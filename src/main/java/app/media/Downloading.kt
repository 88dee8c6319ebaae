/*
 * Progress state for an update download: bytes loaded, total and version info.
 */
package app.media

import com.sybeto.app.data.api.VersionDto

data class Downloading(val loaded: Long, val total: Long, val info: VersionDto?) : UpdateState
