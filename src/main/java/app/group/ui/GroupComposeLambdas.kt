package app.group.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.sybeto.app.data.db.GroupMemberEntity

/** The member menu's role entry: the label names the change that a tap makes. */
fun GroupComposeLambdas(kind: Int, member: GroupMemberEntity): @Composable RowScope.() -> Unit = {
    Text(if (member.role == 1) "取消管理员" else "设为管理员")
}
