package app.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The admin lists' header (= admin.AdminListHeader): kind 0 heads the group list. */
fun AdminItemLambda(kind: Int, items: List<*>): @Composable LazyItemScope.() -> Unit = admin.AdminListHeader(kind, items)

/** The admin lists' footers, as app.chat.ui.LazyColumnBuilder names them (= admin.AdminComposables.footer). */
object AdminComposableSingletons {
    val listFooter: @Composable LazyItemScope.() -> Unit = admin.AdminComposables.footer
    val tipListFooter: @Composable LazyItemScope.() -> Unit = admin.AdminComposables.footer
}
