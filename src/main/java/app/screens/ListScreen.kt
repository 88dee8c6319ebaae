package app.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sybeto.app.data.api.AdminGroupDto

/** The admin group list's menu state: the group whose menu is open, or null. */
typealias ListScreenState = MutableState<AdminGroupDto?>

object ListComposables {
    /** The space after the last row, so it can scroll clear of the bottom edge. */
    val footerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(24.dp)) }
}
