package admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.TextHint

/** Header of an admin list: the row count (kind 1: users; otherwise records), as the blacklist tab shows it. */
fun AdminListHeader(kind: Int, items: List<*>): @Composable LazyItemScope.() -> Unit = {
    Text(
        if (kind == 1) "共 ${items.size} 个用户" else "共 ${items.size} 条记录",
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        color = TextHint, fontSize = 13.sp
    )
}

object AdminComposables {
    /** Bottom space of an admin list, above the navigation bar. */
    val footer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.navigationBarsPadding().height(30.dp))
    }
}
