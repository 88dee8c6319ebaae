/*
 * Builds an admin console in Compose. It shows a login form until the view model reports a token,
 * then a tabbed panel whose sections read the view model's state flows and call its methods for
 * every change. Dialog targets, the selected tab, search text and input fields are local
 * remembered state; list data, the processing flag, errors and messages come only from the view
 * model. Feedback goes through the view model's error flow, shown inline on the login form, and
 * its message flow, shown once as a snackbar in the panel.
 */
@file:JvmName("AdminScreenKt")

package admin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sybeto.app.data.api.AdminBlockDto
import com.sybeto.app.data.api.AdminGroupDto
import com.sybeto.app.data.api.AdminStatsDto
import com.sybeto.app.data.api.AdminTipDto
import com.sybeto.app.data.api.AdminUserDto
import components.AdminDivider
import components.AdminEmptyState
import components.AdminTopBar
import components.SectionLabel
import components.formatDateLabel
import theme.BrandBlue
import theme.TextHint
import java.util.Locale

/**
 * Entry point; the default view model comes from viewModel(), so every section below shares the
 * one instance passed down.
 */
@Composable
fun AdminScreen(
    onBack: () -> Unit,
    viewModel: AdminViewModel = viewModel()
) {
    // A change in the token state recomposes this and swaps between login and panel, so login and
    // logout need no navigation call here.
    val loggedIn by viewModel.tokenState.collectAsState()
    if (!loggedIn) AdminLogin(onBack, viewModel) else AdminPanel(onBack, viewModel)
}

/**
 * Collects three credentials and hands them to AdminViewModel.login; the result shows up only
 * through the processing, error and token flows.
 */
@Composable
private fun AdminLogin(onBack: () -> Unit, viewModel: AdminViewModel) {
    val processing by viewModel.processingState.collectAsState()
    val err by viewModel.errorState.collectAsState()
    // Field values are held by remember, so they are kept across recompositions but dropped when
    // the login screen leaves composition, for example after a successful login.
    var u by remember { mutableStateOf("") }
    var pwd by remember { mutableStateOf("") }
    var key by remember { mutableStateOf("") }
    // Keyed on Unit, this runs once each time the form enters composition, so an error left from
    // an earlier attempt is cleared before the form is shown.
    LaunchedEffect(Unit) { viewModel.clearError() }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        AdminTopBar("管理员登录", showBack = true, onBack = onBack)
        AdminDivider()
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            androidx.compose.foundation.layout.Spacer(Modifier.height(48.dp))
            Box(
                Modifier.size(64.dp).clip(RoundedCornerShape(16.dp)).background(Color(0xFF2C2C2C)),
                contentAlignment = Alignment.Center
            ) {
                Text("管", color = Color.White, fontSize = 28.sp)
            }
            androidx.compose.foundation.layout.Spacer(Modifier.height(14.dp))
            Text("管理员面板", color = MaterialTheme.colorScheme.onBackground, fontSize = 22.sp)
            androidx.compose.foundation.layout.Spacer(Modifier.height(6.dp))
            Text("需要管理员账号 + 密钥，双重验证", color = TextHint, fontSize = 12.sp)
            androidx.compose.foundation.layout.Spacer(Modifier.height(30.dp))
            AdminTextField(u, { u = it }, "管理员账号")
            androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
            AdminTextField(pwd, { pwd = it }, "管理员密码", isPassword = true)
            androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
            AdminTextField(key, { key = it }, "密钥", isPassword = true, imeAction = ImeAction.Done)
            if (err != null) {
                androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
                // The elvis fallback only satisfies the type checker, since this branch runs only
                // when err is non-null.
                Text(err ?: "", modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.error,
                    fontSize = 13.sp, textAlign = TextAlign.Center)
            }
            androidx.compose.foundation.layout.Spacer(Modifier.height(24.dp))
            // While a login is in flight the button is replaced by a spinner, so it cannot be
            // tapped again until processing turns false.
            if (processing) {
                CircularProgressIndicator(Modifier.size(26.dp), color = Color(0xFF2C2C2C), strokeWidth = 2.dp)
            } else {
                // Account and key are trimmed before login but the password is sent as typed, so
                // leading or trailing spaces in it are kept.
                Box(
                    Modifier.fillMaxWidth().height(46.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFF2C2C2C))
                        .clickable { viewModel.login(u.trim(), pwd, key.trim()) },
                    contentAlignment = Alignment.Center
                ) {
                    Text("进入面板", color = Color.White, fontSize = 16.sp)
                }
            }
            androidx.compose.foundation.layout.Spacer(Modifier.height(40.dp))
        }
    }
}

/**
 * Collects every panel flow once at the top and passes plain values into the section for the
 * selected tab.
 */
@Composable
private fun AdminPanel(onBack: () -> Unit, viewModel: AdminViewModel) {
    val username by viewModel.usernameState.collectAsState()
    val stats by viewModel.statsState.collectAsState()
    val users by viewModel.usersState.collectAsState()
    val blacklist by viewModel.blacklistState.collectAsState()
    val groups by viewModel.groupsState.collectAsState()
    val tips by viewModel.tipsState.collectAsState()
    val processing by viewModel.processingState.collectAsState()
    val message by viewModel.messageState.collectAsState()
    // The tab index is local, so it is reset to 0 whenever the panel leaves composition, for
    // example after logout and a new login.
    var tab by remember { mutableStateOf(0) }
    val snackbarHostState = remember { SnackbarHostState() }

    // Show each new message once as a snackbar
    LaunchedEffect(message) {
        // showSnackbar suspends until the snackbar is dismissed or times out, and clearMessage
        // runs only after that. If message changes first, the effect restarts and cancels this
        // run, so clearMessage is skipped for the older text. Null or empty messages are ignored.
        message?.takeIf { it.isNotEmpty() }?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            AdminTopBar(
                "管理员面板", subtitle = username, showBack = true, onBack = onBack,
                actions = { TextButton(onClick = { viewModel.logout() }) { Text("退出") } }
            )
            AdminDivider()
            ScrollableTabRow(
                selectedTabIndex = tab,
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = BrandBlue,
                edgePadding = 8.dp
            ) {
                // The tab at index i sets tab = i, so the order of tabKeys must match the branches
                // of the when below.
                tabKeys.forEachIndexed { i, name ->
                    Tab(selected = i == tab, onClick = { tab = i }, text = { Text(name) })
                }
            }
            Box(Modifier.fillMaxSize()) {
                // Indices 0 to 4 pick named sections and any other index, here the sixth tab at
                // index 5, falls to the cleanup section.
                when (tab) {
                    0 -> StatsSection(stats)
                    1 -> UsersSection(users, viewModel)
                    2 -> BlacklistSection(blacklist, viewModel)
                    3 -> GroupsSection(groups, viewModel)
                    4 -> TipsSection(tips, viewModel)
                    else -> CleanupSection(viewModel)
                }
                // Drawn after the section in the same Box, so the spinner sits on top of the
                // section's content at its top edge.
                if (processing) {
                    Box(Modifier.fillMaxWidth().padding(top = 8.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(Modifier.size(22.dp), color = BrandBlue, strokeWidth = 2.dp)
                    }
                }
            }
        }
        // Aligned within the outer Box rather than the Column, so snackbars float above the
        // content instead of taking layout space.
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}

// ============================================================
//  数据统计
// ============================================================

@Composable
private fun StatsSection(stats: AdminStatsDto?) {
    // Stats stay null until they load, and the early return keeps the layout below from reading
    // null fields.
    if (stats == null) {
        AdminEmptyState("正在加载…")
        return
    }
    // Each following Row holds three StatRows that share the width equally through weight(1f).
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).navigationBarsPadding()) {
        SectionLabel("数据概览")
        Row(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)) {
            StatRow("用户", stats.userCount.toString(), Modifier.weight(1f))
            StatRow("管理员", stats.adminCount.toString(), Modifier.weight(1f))
            StatRow("今日活跃", stats.activeToday.toString(), Modifier.weight(1f))
        }
        Row(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)) {
            StatRow("私聊消息", stats.messageCount.toString(), Modifier.weight(1f))
            StatRow("好友关系", stats.friendCount.toString(), Modifier.weight(1f))
            StatRow("拉黑", stats.blockCount.toString(), Modifier.weight(1f))
        }
        Row(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)) {
            StatRow("群聊", stats.groupCount.toString(), Modifier.weight(1f))
            StatRow("群消息", stats.groupMessageCount.toString(), Modifier.weight(1f))
            StatRow("收藏", stats.favoriteCount.toString(), Modifier.weight(1f))
        }
        SectionLabel("存储与流量")
        // File count and total size share one row, for example 12 files of 1536 bytes in all read
        // "12 个 · 1.5KB".
        InfoRow("媒体文件", "${stats.mediaCount} 个 · ${formatBytes(stats.totalBytes)}")
        InfoRow("上行流量", formatBytes(stats.uploadBytes))
        InfoRow("下行流量", formatBytes(stats.downloadBytes))
        SectionLabel("服务器")
        // A blank version string shows the unknown placeholder rather than an empty value.
        InfoRow("PHP 版本", stats.phpVersion.ifBlank { "未知" })
        // A zero or negative serverTime counts as absent; any other value is multiplied by 1000
        // before formatDateLabel.
        InfoRow("服务器时间", if (stats.serverTime > 0) formatDateLabel(stats.serverTime * 1000) else "未知")
        androidx.compose.foundation.layout.Spacer(Modifier.height(30.dp))
    }
}

/**
 * A key and value row with a divider inset 16dp from the start; other screens can use it as well,
 * since it is public.
 */
@Composable
fun InfoRow(key: String, value: String) {
    Row(
        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The key takes all width left after the value, which pushes the value to the end of the
        // row.
        Text(key, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
        Text(value, color = TextHint, fontSize = 13.sp)
    }
    HorizontalDivider(Modifier.padding(start = 16.dp), thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.outlineVariant)
}

// ============================================================
//  用户管理
// ============================================================

@Composable
private fun UsersSection(users: List<AdminUserDto>, viewModel: AdminViewModel) {
    // Both dialog targets are remembered before the empty-list return, and a non-null target opens
    // the matching dialog after the list.
    var nickTarget by remember { mutableStateOf<AdminUserDto?>(null) }
    var pwdTarget by remember { mutableStateOf<AdminUserDto?>(null) }
    // With no users the function returns here, so neither dialog can be shown while the list is
    // empty.
    if (users.isEmpty()) { AdminEmptyState("没有用户"); return }
    LazyColumn(Modifier.fillMaxSize().navigationBarsPadding()) {
        items(users) { u ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(u.nickname, color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp)
                        if (u.isAdmin) {
                            androidx.compose.foundation.layout.Spacer(Modifier.width(6.dp))
                            AdminBadge(BrandBlue)
                        }
                    }
                    Text("@${u.username}", color = TextHint, fontSize = 11.sp, maxLines = 1)
                }
                SelectableChip("昵称") { nickTarget = u }
                androidx.compose.foundation.layout.Spacer(Modifier.width(6.dp))
                SelectableChip("密码") { pwdTarget = u }
                androidx.compose.foundation.layout.Spacer(Modifier.width(6.dp))
                // The label follows isAdmin, and the click is handled by an AdminUserAction built
                // from the view model, this user and a fixed 0.
                SelectableChip(if (u.isAdmin) "\u53d6\u6d88\u7ba1" else "\u8bbe\u7ba1", onClick = AdminUserAction(viewModel, u, 0))
                // Admin rows get no delete chip, so only non-admin users can be deleted from this
                // list, and the deletion has no confirmation step.
                if (!u.isAdmin) {
                    androidx.compose.foundation.layout.Spacer(Modifier.width(6.dp))
                    SelectableChip("删除", selected = true) { viewModel.deleteUser(u.id) }
                }
            }
        }
    }
    // The dialog opens with the current nickname; confirm sends the trimmed text and then closes
    // the dialog by clearing the target.
    nickTarget?.let { u ->
        EditDialog("修改昵称", u.nickname, "保存",
            onDismiss = { nickTarget = null }) { viewModel.changeNickname(u.id, it); nickTarget = null }
    }
    // Starts empty with a hint; EditDialog passes the trimmed text straight to resetPassword, so
    // no length check is made here.
    pwdTarget?.let { u ->
        EditDialog("重置密码", "", "重置", hint = "新密码（至少 6 位）",
            onDismiss = { pwdTarget = null }) { viewModel.resetPassword(u.id, it); pwdTarget = null }
    }
}

// ============================================================
//  拉黑记录
// ============================================================

@Composable
private fun BlacklistSection(rows: List<Any>, viewModel: AdminViewModel) {
    // Rows are untyped, so the header and count work for any list, while only AdminBlockDto items
    // get an unblock chip.
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("共 ${rows.size} 条拉黑记录", modifier = Modifier.weight(1f), color = TextHint, fontSize = 13.sp)
            // Disabled and greyed out when the list is empty; otherwise one tap calls unbanAll
            // with no confirmation.
            Text("全部解除",
                modifier = Modifier.clickable(enabled = rows.isNotEmpty()) { viewModel.unbanAll() }.padding(6.dp),
                color = if (rows.isEmpty()) TextHint else BrandBlue, fontSize = 13.sp)
        }
        HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)
        if (rows.isEmpty()) {
            AdminEmptyState("没有任何拉黑记录")
        } else {
            LazyColumn(Modifier.fillMaxSize().navigationBarsPadding()) {
                // Items that are not AdminBlockDto still get a row, showing only their text.
                items(rows) { item ->
                  Row(verticalAlignment = Alignment.CenterVertically) {
                    // Unblocks this pair (the chip comes first: the text fills the rest of the row).
                    (item as? AdminBlockDto)?.let { b ->
                        Box(Modifier.padding(start = 12.dp)) { actionButton("\u89e3\u9664") { viewModel.launchAction(UnblockAction(viewModel, b.userId, b.blockedId, false, null)) } }
                    }
                    // Row text is the item's toString output, so what is shown depends entirely on
                    // that type's toString.
                    Text(item.toString(),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                        color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp)
                  }
                }
            }
        }
    }
}

// ============================================================
//  群聊管理
// ============================================================

@Composable
private fun GroupsSection(groups: List<AdminGroupDto>, viewModel: AdminViewModel) {
    // Tapping a group row stores it here, which opens the detail dialog below.
    var selectedGroup by remember { mutableStateOf<AdminGroupDto?>(null) }
    if (groups.isEmpty()) {
        AdminEmptyState("还没有群聊")
    } else {
        LazyColumn(Modifier.fillMaxSize().navigationBarsPadding()) {
            items(groups) { g ->
                Row(Modifier.fillMaxWidth().clickable { selectedGroup = g }
                    .padding(horizontal = 16.dp, vertical = 12.dp)) {
                    Text(g.name, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp)
                    Text("${g.memberCount} 人", color = TextHint, fontSize = 12.sp)
                }
            }
        }
    }
    // Confirm dissolves the group by groupId and closes in the same click; dismiss or a tap
    // outside only clears the selection.
    selectedGroup?.let { g ->
        AlertDialog(
            onDismissRequest = { selectedGroup = null },
            confirmButton = {
                TextButton({ viewModel.deleteGroup(g.groupId); selectedGroup = null }) {
                    Text("解散", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = { TextButton({ selectedGroup = null }) { Text("关闭") } },
            title = { Text("群聊") },
            text = {
                Column {
                    Text("群成员 ${g.memberCount} 人", color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp)
                    androidx.compose.foundation.layout.Spacer(Modifier.height(4.dp))
                    Text("群号：${g.groupId}", color = TextHint, fontSize = 11.sp)
                    Text("创建者 ID：${g.creatorId}", color = TextHint, fontSize = 11.sp)
                }
            }
        )
    }
}

// ============================================================
//  推广文案编辑
// ============================================================

@Composable
private fun TipsSection(
    tips: List<AdminTipDto>,
    viewModel: AdminViewModel
) {
    // editTarget opens the edit dialog; query filters the list locally without calling the view
    // model.
    var editTarget by remember { mutableStateOf<AdminTipDto?>(null) }
    var query by remember { mutableStateOf("") }
    // Recomputed only when tips or query change. A blank query keeps the full list, otherwise
    // matching is case-insensitive on key or value, so "Home" matches a key "home_title".
    val filtered = remember(tips, query) {
        if (query.isBlank()) tips
        else tips.filter { it.key.contains(query, ignoreCase = true) || it.value.contains(query, ignoreCase = true) }
    }

    Column(Modifier.fillMaxSize()) {
        Box(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(horizontal = 10.dp, vertical = 8.dp)
        ) {
            // The placeholder is drawn underneath the field in the same Box and disappears as soon
            // as a character is typed.
            if (query.isEmpty()) Text("搜索文案 key / 内容", color = TextHint, fontSize = 14.sp)
            BasicTextField(
                query, { query = it }, Modifier.fillMaxWidth(),
                textStyle = LocalTextStyle.current.copy(color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp),
                singleLine = true,
                cursorBrush = SolidColor(BrandBlue)
            )
        }
        // Empty covers both no tips at all and no match for the query, and both show the same
        // text.
        if (filtered.isEmpty()) {
            AdminEmptyState("没有匹配的文案")
        } else {
            LazyColumn(Modifier.fillMaxSize().navigationBarsPadding()) {
                items(filtered) { item ->
                    Column(Modifier.fillMaxWidth().clickable { editTarget = item }
                        .padding(horizontal = 16.dp, vertical = 10.dp)) {
                        Text(item.key, color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp)
                        Text(item.value, color = TextHint, fontSize = 12.sp, maxLines = 2)
                    }
                }
            }
        }
    }
    // The dialog is titled with the tip key, edits the value over several lines, and saves the
    // trimmed text under the same key.
    editTarget?.let { t ->
        EditDialog(t.key, t.value, "保存", singleLine = false,
            onDismiss = { editTarget = null }) { viewModel.editTip(t.key, it); editTarget = null }
    }
}

// ============================================================
//  账号清理
// ============================================================

@Composable
fun CleanupSection(viewModel: AdminViewModel) {
    // Starts at "10"; the number keyboard narrows what can be typed, but the text is still parsed
    // on each tap.
    var keep by remember { mutableStateOf("10") }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).navigationBarsPadding()) {
        SectionLabel("清理账号")
        Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 16.dp, vertical = 14.dp)) {
            Text("只保留最近活跃的 N 个账号，其余删除（管理员账号始终保留）",
                color = TextHint, fontSize = 12.sp)
            androidx.compose.foundation.layout.Spacer(Modifier.height(10.dp))
            Box(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .padding(horizontal = 12.dp, vertical = 12.dp)
            ) {
                BasicTextField(
                    keep, { keep = it }, Modifier.fillMaxWidth(),
                    textStyle = LocalTextStyle.current.copy(color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    cursorBrush = SolidColor(BrandBlue)
                )
            }
            androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
            // Trimmed text is parsed with toIntOrNull: " 25 " sends 25, while "abc" or an empty
            // field gives null and the tap does nothing. A negative value such as "-5" parses and
            // is passed on unchanged.
            Box(
                Modifier.fillMaxWidth().height(44.dp).clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFFE64340))
                    .clickable { keep.trim().toIntOrNull()?.let { viewModel.cleanup(it) } },
                contentAlignment = Alignment.Center
            ) {
                Text("开始清理", color = Color.White, fontSize = 15.sp)
            }
        }
        SectionLabel("刷新")
        // A full reload through the view model; its progress appears as the panel's processing
        // spinner.
        Box(
            Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)
                .clickable { viewModel.refresh() }
                .padding(horizontal = 16.dp, vertical = 16.dp)
        ) {
            Text("重新加载全部数据", color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
        }
        androidx.compose.foundation.layout.Spacer(Modifier.height(30.dp))
    }
}

/**
 * Shared single-field dialog; each caller closes it by clearing its own target inside onConfirm or
 * onDismiss.
 */
@Composable
private fun EditDialog(
    title: String, initial: String, confirmLabel: String, hint: String? = null,
    singleLine: Boolean = true, onDismiss: () -> Unit, onConfirm: (String) -> Unit
) {
    // Seeded from initial only when the dialog enters composition; callers remove it after each
    // close, so the next opening starts from fresh values.
    var text by remember { mutableStateOf(initial) }
    // Confirm always passes the trimmed text, even when empty or unchanged, and any validation is
    // left to onConfirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton({ onConfirm(text.trim()) }) { Text(confirmLabel) } },
        dismissButton = { TextButton(onDismiss) { Text("取消") } },
        title = { Text(title) },
        text = {
            OutlinedTextField(
                text, { text = it },
                placeholder = if (hint != null) { { Text(hint) } } else null,
                singleLine = singleLine
            )
        }
    )
}

// ============================================================
//  小组件 / 工具
// ============================================================

@Composable
private fun AdminTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    isPassword: Boolean = false,
    imeAction: ImeAction = ImeAction.Next
) {
    // Filled login field: password mode sets both the password keyboard and dot masking, and
    // imeAction defaults to Next so only the last field needs Done.
    Box(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(horizontal = 14.dp, vertical = 14.dp)
    ) {
        // The placeholder is drawn beneath the text field and shown only while the value is empty.
        if (value.isEmpty()) Text(placeholder, color = TextHint, fontSize = 15.sp)
        BasicTextField(
            value, onValueChange, Modifier.fillMaxWidth(),
            textStyle = LocalTextStyle.current.copy(color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp),
            keyboardOptions = KeyboardOptions(
                keyboardType = if (isPassword) KeyboardType.Password else KeyboardType.Text,
                imeAction = imeAction
            ),
            singleLine = true,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            cursorBrush = SolidColor(BrandBlue)
        )
    }
}

/**
 * A value over label cell; the caller's modifier, here weight(1f), decides its width.
 */
@Composable
private fun StatRow(label: String, value: String, modifier: Modifier) {
    // Padding is added after the caller's modifier, so the weight is applied first and the padding
    // sits inside that share.
    Column(modifier.padding(vertical = 14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = MaterialTheme.colorScheme.onSurface, fontSize = 20.sp)
        androidx.compose.foundation.layout.Spacer(Modifier.height(4.dp))
        Text(label, color = TextHint, fontSize = 11.sp)
    }
}

/**
 * Rounded chip used for row actions; selected switches the label to red on a faint tint of the
 * same red.
 */
@Composable
fun SelectableChip(label: String, selected: Boolean = false, onClick: () -> Unit) {
    val shape = RoundedCornerShape(6.dp)
    // The shape is clipped before the background and click, so both the fill and the ripple follow
    // the rounded corners.
    Box(
        Modifier.clip(shape)
            .background(if (selected) Color(0x14FA5151) else MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick)
            .padding(horizontal = 9.dp, vertical = 6.dp)
    ) {
        Text(label,
            color = if (selected) Color(0xFFFA5151) else MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp, maxLines = 1)
    }
}

/** A chip-style action button (the same as the panel's chips); [selected] draws it in red. */
@Composable
fun actionButton(label: String, selected: Boolean = false, onClick: () -> Unit) = SelectableChip(label, selected, onClick)

/**
 * Fixed label on a pill whose fill is the caller's colour; the user list passes BrandBlue.
 */
@Composable
fun AdminBadge(color: Color) {
    val shape = RoundedCornerShape(4.dp)
    Box(Modifier.clip(shape).background(color).padding(horizontal = 6.dp, vertical = 1.dp)) {
        Text("管理员", color = Color.White, fontSize = 10.sp)
    }
}

/**
 * Formats a byte count with 1024-based units, using Locale.US so the decimal mark is always a dot.
 */
private fun formatBytes(bytes: Long): String {
    // Zero and negative counts both print as "0B", so a negative total never reaches the branches
    // below.
    if (bytes <= 0) return "0B"
    val kb = 1024L
    val mb = kb * 1024
    val gb = mb * 1024
    // Thresholds are checked smallest first: 512 gives "512B", 1536 gives "1.5KB", 3145728 gives
    // "3.0MB" and 5368709120 gives "5.00GB".
    return when {
        bytes < kb -> "${bytes}B"
        // KB and MB keep one decimal and GB keeps two; values are rounded by the format, not
        // truncated.
        bytes < mb -> String.format(Locale.US, "%.1fKB", bytes / kb.toDouble())
        bytes < gb -> String.format(Locale.US, "%.1fMB", bytes / mb.toDouble())
        else -> String.format(Locale.US, "%.2fGB", bytes / gb.toDouble())
    }
}

@JvmField
val tabKeys: List<String> = listOf(
    "admin.tab.0",
    "admin.tab.1",
    "admin.tab.2",
    "admin.tab.3",
    "admin.tab.4",
    "admin.tab.5",
)
