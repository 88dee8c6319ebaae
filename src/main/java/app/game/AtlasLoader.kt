/*
 * Reads the atlas path from the current join response and, only when no atlas bitmap is stored
 * yet, loads it on the IO dispatcher and stores the result in the shared atlas state.
 */
package app.game

import androidx.compose.ui.graphics.ImageBitmap
import com.sybeto.app.data.api.GameJoinResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AtlasLoader(
    private val responseState: androidx.compose.runtime.MutableState<GameJoinResponse?>,
    private val atlasState: androidx.compose.runtime.MutableState<ImageBitmap?>,
) {
    suspend fun run() {
        val response = this.responseState.value ?: return
        val path = response.atlas
        // Load the atlas only once
        if (path == null || path.isBlank() || this.atlasState.value != null) return
        // A null result is stored as is, so a later run tries the load again.
        val loaded = withContext(Dispatchers.IO) { LoadBitmapCoroutine(path, null).invoke(this, null) as ImageBitmap? }
        this.atlasState.value = loaded
    }
}
