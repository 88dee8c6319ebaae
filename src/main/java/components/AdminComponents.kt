package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.TextHint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Top bar of the admin screens: optional back arrow, title with an optional subtitle, trailing actions. */
@Composable
fun AdminTopBar(
    title: String,
    subtitle: String? = null,
    showBack: Boolean = false,
    onBack: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    Row(
        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).statusBarsPadding()
            .height(52.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showBack) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
            }
        }
        Column(Modifier.weight(1f).padding(start = if (showBack) 0.dp else 12.dp)) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 17.sp, maxLines = 1,
                overflow = TextOverflow.Ellipsis)
            if (!subtitle.isNullOrBlank()) Text(subtitle, color = TextHint, fontSize = 11.sp, maxLines = 1)
        }
        actions()
    }
}

@Composable
fun AdminDivider() {
    HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)
}

/** A centred hint text filling the space (empty list, loading). */
@Composable
fun AdminEmptyState(text: String) {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text, color = TextHint, fontSize = 14.sp)
    }
}

/** Small grey caption above a group of rows. */
@Composable
fun SectionLabel(text: String) {
    Text(text, modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 6.dp), color = TextHint, fontSize = 12.sp)
}

/** [ms] as local "yyyy-MM-dd HH:mm". */
fun formatDateLabel(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(ms))

object CommonUi {
    /** [millis] as local "yyyy-MM-dd HH:mm". */
    fun formatTime(millis: Long): String = formatDateLabel(millis)
}
