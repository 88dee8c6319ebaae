/*
 * Supplies the top bar's back button and a view model that keeps the last Uri handed back by the
 * system picker in a state flow for a screen to observe.
 */
package app.picker

import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The top bar's back arrow. */
@Composable
fun BackNavigationIcon(onBack: () -> Unit) {
    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
}

/** Holds the Uri the system picker returned. */
class UriPickerViewModel : ViewModel() {
    val picked = MutableStateFlow<Uri?>(null)

    suspend fun onUriPicked(uri: Uri) {
        // Each call replaces the previous value; a StateFlow does not emit again when the same Uri
        // is assigned twice in a row.
        picked.value = uri
    }
}
