package app.profile

import L.J3_2
import L.N_2
import L.O3_2
import L.P3_2
import O.a0_2
import app.ui.actions.CallbackActions
import app.ui.actions.StateActions
import app.ui.actions.ViewModelActions
import app.ui.components.CommonUi
import app.ui.events.FlagActions
import app.ui.rows.RowWidgets
import app.ui.theme.AppColors
import com.sybeto.app.data.api.UserDto
import h0.I
import app.layout.L_2
import app.layout.Q_2
import app.layout.T_2

class ProfileContent(val userState: a0_2<UserDto?>, val onMessageChange: (Int) -> Unit, val userId: Int, val exportTarget: ProfileViewModel, val title: String, val remarkState: a0_2<String?>, val remarkAction: a0_2<String?>, val deleteState: a0_2<Boolean>) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(parameter: Any?, composer: Any?, changed: Any?): Any? {
        val pad = parameter as L_2
        val composerImpl = composer as O.p_2
        val changedFlags = (changed as Number).toInt()
        // When bits 6 of changed are clear, the caller gave no change info for pad. The composer
        // is asked instead, recording 4 if pad changed and 2 if not.
        val dirty = if ((changedFlags and 6) == 0) changedFlags or (if (composerImpl.f(pad)) 4 else 2) else changedFlags
        // Skips only when pad is unchanged and x() allows it. For example, dirty=18 skips, while
        // dirty=22 (pad changed) recomposes.
        if ((dirty and 0x13) == 18 && composerImpl.x()) {
            composerImpl.L()
            return Unit
        }
        val modifier = a0.n_2.a
        val scrollModifier = v.e_2.f(
            g.h_2.E(
                androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.b, pad),
                g.h_2.y(composerImpl)
            )
        )

        // Outer scrolling column
        val verticalArrangement = v.l_2.c
        val horizontalAlignment = a0.b_2.u
        val columnPolicy = v.t_2.a(verticalArrangement, horizontalAlignment, composerImpl, 0)
        val columnKey = composerImpl.P_3
        val columnLocals = composerImpl.m()
        val columnModifier = a0.a_2.d(composerImpl, scrollModifier)
        val nodeFactory = z0.i_2.b
        // Each layout node follows the same order: start, then create the node on insert or reuse
        // it otherwise, then set policy, locals, key hash and modifier. The header row and info
        // column repeat this order.
        composerImpl.U()
        if (composerImpl.O_3) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.d0()
        }
        val setPolicy = z0.i_2.e
        O.d_2.T(composerImpl, setPolicy, columnPolicy)
        val setLocals = z0.i_2.d
        O.d_2.T(composerImpl, setLocals, columnLocals)
        val setKeyHash = z0.i_2.f
        // The key hash is written only when inserting or when the stored key differs from the
        // current one.
        if (composerImpl.O_3 || composerImpl.G() != columnKey) {
            m.n_2.m(columnKey, composerImpl, columnKey, setKeyHash)
        }
        val setModifier = z0.i_2.c
        O.d_2.T(composerImpl, setModifier, columnModifier)

        // Header row with avatar and name
        val colorScheme = N_2.a
        val headerModifier = androidx.compose.foundation.layout.a_2.h(
            androidx.compose.foundation.a_2.a(
                androidx.compose.foundation.layout.c_2.a,
                (composerImpl.k(colorScheme) as L.L_2).p,
                I.a
            ),
            18f
        )
        val verticalAlignment = a0.b_2.s
        val rowPolicy = Q_2.a(v.l_2.a, verticalAlignment, composerImpl, 48)
        val rowKey = composerImpl.P_3
        val rowLocals = composerImpl.m()
        val rowModifier = a0.a_2.d(composerImpl, headerModifier)
        composerImpl.U()
        if (composerImpl.O_3) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.d0()
        }
        O.d_2.T(composerImpl, setPolicy, rowPolicy)
        O.d_2.T(composerImpl, setLocals, rowLocals)
        if (composerImpl.O_3 || composerImpl.G() != rowKey) {
            m.n_2.m(rowKey, composerImpl, rowKey, setKeyHash)
        }
        O.d_2.T(composerImpl, setModifier, rowModifier)
        val avatarSize = 62f
        // The avatar URL is null until the user loads; the title is shown meanwhile.
        val avatarUrl = userState.value?.avatar
        CommonUi.UserAvatar(
            this.userId, avatarSize, null,
            title,
            avatarUrl,
            null, null,
            composerImpl,
            48, 100
        )
        v.e_2.a(composerImpl, androidx.compose.foundation.layout.c_2.o(modifier, 14f))

        // Name and account column inside the header row
        val infoModifier = T_2.b(modifier)
        val infoPolicy = v.t_2.a(verticalArrangement, horizontalAlignment, composerImpl, 0)
        val infoKey = composerImpl.P_3
        val infoLocals = composerImpl.m()
        val infoMaterialized = a0.a_2.d(composerImpl, infoModifier)
        composerImpl.U()
        if (composerImpl.O_3) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.d0()
        }
        O.d_2.T(composerImpl, setPolicy, infoPolicy)
        O.d_2.T(composerImpl, setLocals, infoLocals)
        if (composerImpl.O_3 || composerImpl.G() != infoKey) {
            m.n_2.m(infoKey, composerImpl, infoKey, setKeyHash)
        }
        O.d_2.T(composerImpl, setModifier, infoMaterialized)
        val titleStyle = (composerImpl.k(P3_2.a) as O3_2).h
        J3_2.b(
            title, null, (composerImpl.k(colorScheme) as L.L_2).q, 0L, null, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, titleStyle, composerImpl, 0, 0, 65530
        )
        val lineGap = 4f
        v.e_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, lineGap))
        // A missing username still shows the label with an empty value.
        val qq = userState.value?.username ?: ""
        val captionSize = G4.l_2.V(13)
        val secondaryColor = AppColors.secondaryText
        J3_2.b(
            "微信号：$qq", null, secondaryColor, captionSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composerImpl, 3456, 0, 131058
        )

        val sig = userState.value?.signature ?: ""
        // This group wraps only the optional signature, so later slots keep their positions
        // whether or not the signature is shown. It is closed by p(false) below.
        composerImpl.Q(2020609920)
        if (!sig.isBlank()) {
            v.e_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, lineGap))
            J3_2.b(
                sig, null, secondaryColor, G4.l_2.V(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composerImpl, 3456, 0, 131058
            )
        }
        composerImpl.p(false)
        // These close the info column and then the header row, in reverse order of opening.
        composerImpl.p(true)
        composerImpl.p(true)

        CommonUi.SectionTitle("基本信息", null, composerImpl, 6)
        val remarkValue = userState.value?.remark ?: ""
        val displayRemark = if (remarkValue.isBlank()) "未设置" else remarkValue
        // The cached click handler is rebuilt only when userState changed or the slot is empty. It
        // is stored back with a0.
        composerImpl.Q(1760176852)
        val userChanged = composerImpl.f(userState)
        var remarkClick = composerImpl.G()
        val empty = O.l_2.a
        if (userChanged || remarkClick == empty) {
            remarkClick = StateActions(userState, remarkState, remarkAction, 5)
            composerImpl.a0(remarkClick)
        }
        val onRemarkClick = remarkClick as () -> Unit
        composerImpl.p(false)
        RowWidgets.AdminListItemRow("备注", displayRemark, onRemarkClick, composerImpl, 6, 0)
        RowWidgets.RowDivider(0, composerImpl)

        val nicknameVal = userState.value?.nickname ?: ""
        // A blank nickname shows "-", while other blank fields show the unset text.
        RowWidgets.AdminListItemRow("昵称", if (nicknameVal.isBlank()) "-" else nicknameVal, null, composerImpl, 6, 4)
        RowWidgets.RowDivider(0, composerImpl)
        val genderVal = userState.value?.gender ?: 0
        // Gender 1 and 2 are mapped; 0, null and any other value show as unset.
        RowWidgets.AdminListItemRow("性别", when (genderVal) { 1 -> "男"; 2 -> "女"; else -> "未设置" }, null, composerImpl, 6, 4)
        RowWidgets.RowDivider(0, composerImpl)
        val birthdayVal = userState.value?.birthday ?: ""
        RowWidgets.AdminListItemRow("生日", if (birthdayVal.isBlank()) "未设置" else birthdayVal, null, composerImpl, 6, 4)
        RowWidgets.RowDivider(0, composerImpl)
        val regionVal = userState.value?.region ?: ""
        RowWidgets.AdminListItemRow("地区", if (regionVal.isBlank()) "未设置" else regionVal, null, composerImpl, 6, 4)
        RowWidgets.RowDivider(0, composerImpl)
        // A null lastSeen is passed as 0L, and a blank formatted result shows as unknown.
        val statusVal = CommonUi.formatLastSeen(userState.value?.lastSeen ?: 0L)
        RowWidgets.AdminListItemRow("状态", if (statusVal.isBlank()) "未知" else statusVal, null, composerImpl, 6, 4)

        v.e_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, 24f))
        composerImpl.Q(1760199776)
        // Non-short-circuit `or` makes both checks run on every pass, even when the first returns
        // true.
        val messageChanged = composerImpl.f(onMessageChange) or composerImpl.d(this.userId)
        var messageClick = composerImpl.G()
        if (messageChanged || messageClick == empty) {
            messageClick = CallbackActions(this.userId, 1, onMessageChange)
            composerImpl.a0(messageClick)
        }
        val onMessageClick = messageClick as () -> Unit
        composerImpl.p(false)
        RowWidgets.AdminActionButton("发消息", true, 0L, onMessageClick, composerImpl, 54, 4)
        val buttonGap = 10f
        v.e_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, buttonGap))
        composerImpl.Q(1760206276)
        // exportTarget is compared with h, unlike the other keys that use f.
        val exportChanged = composerImpl.h(exportTarget) or composerImpl.d(this.userId)
        var exportClick = composerImpl.G()
        if (exportChanged || exportClick == empty) {
            exportClick = ViewModelActions(this.userId, 1, exportTarget)
            composerImpl.a0(exportClick)
        }
        val onExportClick = exportClick as () -> Unit
        composerImpl.p(false)
        RowWidgets.AdminActionButton("导出聊天记录（云端打包）", false, 0L, onExportClick, composerImpl, 54, 4)
        v.e_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, buttonGap))
        val deleteColor = I.d(4293280576L)
        composerImpl.Q(1760214019)
        var deleteClick = composerImpl.G()
        // This handler has no key, so it is created once and keeps the first deleteState it
        // captured.
        if (deleteClick == empty) {
            deleteClick = FlagActions(deleteState, 18)
            composerImpl.a0(deleteClick)
        }
        val onDeleteClick = deleteClick as () -> Unit
        composerImpl.p(false)
        RowWidgets.AdminActionButton("删除好友", false, deleteColor, onDeleteClick, composerImpl, 3510, 0)
        v.e_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifier, 30f))
        // This closes the outer scrolling column opened at the top.
        composerImpl.p(true)
        return Unit
    }
}
