/*
 * Draws five kinds of friend-picker and menu content from one function object. The constructor
 * fixes kind, and invoke branches on it: kind 0 is the forward sheet, kind 1 the create-group
 * page, kind 2 the mention-all row, kind 3 the invite sheet, and any other value the two-entry
 * menu. Every branch takes the composer from the second argument and a changed bitmask from the
 * third. The values in items, selection and extra are cast per branch and handed to helper lambdas
 * such as ConfirmSelectionAction, FriendPickerContent and SelectableItemsContent. Those lambdas
 * are kept in composer slots and rebuilt only when a keyed input reports a change or the slot
 * still holds O.l_2.a. Nodes are opened in order and closed in reverse.
 */
package app.chat.ui

import L.J3_2
import L.O3_2
import L.P3_2
import androidx.compose.foundation.layout.FillElement
import app.chat.group.FriendPickerContent
import app.group.ui.GroupChatViewModel2
import app.chat.group.MentionAllAction
import app.chat.mention.MentionRows
import app.chat.menu.MenuItemContents
import app.ui.common.EmptyStates
import app.ui.theme.AppColors

/**
 * Sheet, dialog, list-item and menu content for the friend pickers; [kind] selects which one is drawn.
 */
class FriendDialogContent : (Any?, Any?, Any?) -> Any? {
    /**
     * Set by the constructor. Kind 1 and kind 2 come from the two dedicated constructors, while 0,
     * 3 and any other value arrive only through the general constructor. invoke treats every value
     * outside 0 to 3 as the menu branch.
     */
    val kind: Int
    /**
     * Its meaning depends on kind: the friend List for 0, the group-name state holding a String
     * for 1, GroupChatViewModel2 for 2, an ArrayList of candidates for 3, and the first menu
     * callback otherwise. A mismatched pairing fails the cast in invoke with ClassCastException.
     */
    val items: Any?
    val selection: O.a0_2
    /**
     * Also kind-dependent: the send or confirm Function1 for 0 and 3, the chosen-friends Set state
     * for 1, a second state for MentionAllAction in 2, and the second menu callback otherwise.
     * selection holds a Set in kinds 0 and 3 and the menu, but in kind 1 it holds the friend List.
     */
    val extra: Any?

    constructor(k1: GroupChatViewModel2, j: O.a0_2, l: O.a0_2) {
        kind = 2
        items = k1
        this.selection = j
        this.extra = l
    }

    /**
     * Create-group page (kind 1). j lands in selection and is read as the friend List. k1 becomes
     * items and is read as the group-name String state. l becomes extra and holds the chosen Set.
     */
    constructor(j: O.a0_2, k1: O.a0_2, l: O.a0_2) {
        kind = 1
        this.selection = j
        items = k1
        this.extra = l
    }

    /**
     * General form, used for kinds 0 and 3 and the menu. extra must be a Function here, which
     * matches those branches casting it to Function1 or Function0.
     */
    constructor(items: Any?, extra: Function<*>, selection: O.a0_2, kind: Int) {
        this.kind = kind
        this.items = items
        this.extra = extra
        this.selection = selection
    }

    /**
     * Returns Unit for every kind. p2 is always cast to the composer and p3 to a Number whose Int
     * value is the changed bitmask. A wrong type fails the cast before anything is drawn.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                // Forward sheet: header with send button, then the friend list
                val composer = p2 as O.p_2
                val changed = (p3 as Number).toInt()
                // Skip check: with changed = 16, 16 and 0x11 gives 16, so if composer.x() also
                // returns true only composer.L() runs. With changed = 17 the masked value is 17,
                // and the whole sheet is emitted.
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val modifierCompanion = a0.n_2.a
                    val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val columnModifier = v.e_2.f(fillMaxWidth)
                    val columnPolicy = v.t_2.a(v.l_2.c, a0.b_2.u, composer, 0)
                    val columnHash = composer.P_3
                    val columnLocals = composer.m()
                    val columnMaterialized = a0.a_2.d(composer, columnModifier)
                    val nodeConstructor = z0.i_2.b
                    // This node step repeats for the column, the header row and the send box. It
                    // calls composer.U(), then composer.l with the node constructor when
                    // composer.O_3 is true or composer.d0() otherwise, then sets policy, locals
                    // and modifier through O.d_2.T.
                    composer.U()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = z0.i_2.e
                    O.d_2.T(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = z0.i_2.d
                    O.d_2.T(composer, setLocals, columnLocals)
                    val setHash = z0.i_2.f
                    // The hash setter runs only when composer.O_3 is true or the value from
                    // composer.G() differs from the captured hash, so an unchanged hash triggers
                    // no call.
                    if (composer.O_3 || composer.G() != columnHash) {
                        m.n_2.m(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = z0.i_2.c
                    O.d_2.T(composer, setModifier, columnMaterialized)
                    // Header row modifier is built from fillMaxWidth with 16f and 12f. Kind 3
                    // builds the same row with 10f in place of 12f.
                    val headerModifier = androidx.compose.foundation.layout.a_2.i(fillMaxWidth, 16f, 12f)
                    val centerVertically = a0.b_2.s
                    val rowPolicy = app.layout.Q_2.a(v.l_2.a, centerVertically, composer, 48)
                    val rowHash = composer.P_3
                    val rowLocals = composer.m()
                    val rowMaterialized = a0.a_2.d(composer, headerModifier)
                    composer.U()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.d0()
                    }
                    O.d_2.T(composer, setMeasurePolicy, rowPolicy)
                    O.d_2.T(composer, setLocals, rowLocals)
                    if (composer.O_3 || composer.G() != rowHash) {
                        m.n_2.m(rowHash, composer, rowHash, setHash)
                    }
                    O.d_2.T(composer, setModifier, rowMaterialized)
                    val titleStyle = (composer.k(P3_2.a) as O3_2).i
                    val colorSchemeLocal = L.N_2.a
                    val titleColor = (composer.k(colorSchemeLocal) as L.L_2).q
                    J3_2.b("转发给…", app.layout.T_2.b(modifierCompanion), titleColor, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, titleStyle, composer, 6, 0, 65528)
                    val sendClip = G4.l_2.t(modifierCompanion, B.e_2.a(6f))
                    // This Q and p(false) pair brackets the colour choice. Every composer.Q call
                    // with a constant key in this method is closed by composer.p(false) before the
                    // next sibling, and that balance must be kept when editing.
                    composer.Q(1610701159)
                    val selection = this.selection
                    // An empty selection gives the colour scheme's r colour, otherwise
                    // AppColors.accent. The same emptiness test also drives canSend, the label
                    // text and the label colour below.
                    val sendBackground: Long = if ((selection.value as Set<*>).isEmpty()) {
                        (composer.k(colorSchemeLocal) as L.L_2).r
                    } else {
                        AppColors.accent
                    }
                    composer.p(false)
                    val sendBackgroundModifier = androidx.compose.foundation.a_2.a(sendClip, sendBackground, h0.I.a)
                    val canSend = !(selection.value as Set<*>).isEmpty()
                    composer.Q(1610706618)
                    // extra must be a Function1 here. ConfirmSelectionAction is built from it, the
                    // selection state and tag 0. It is rebuilt only when composer.f reports onSend
                    // changed or the slot still holds O.l_2.a. selection is not a key, so the
                    // cached action keeps the state object from its first build.
                    val onSend = extra as Function1<*, *>
                    val onSendChanged = composer.f(onSend)
                    var sendClick = composer.G()
                    val emptySlot = O.l_2.a
                    if (onSendChanged || sendClick === emptySlot) {
                        sendClick = ConfirmSelectionAction(onSend, selection, 0)
                        composer.a0(sendClick)
                    }
                    val sendClickAction = sendClick as Function0<*>
                    composer.p(false)
                    // canSend and the cached action go into the same a_2.d call on the coloured
                    // clip. The result is then wrapped with 14f and 7f.
                    val sendButtonModifier = androidx.compose.foundation.layout.a_2.i(
                        androidx.compose.foundation.a_2.d(sendBackgroundModifier, canSend, null, sendClickAction, 6), 14f, 7f)
                    val boxPolicy = v.q_2.e(a0.b_2.i, false)
                    val boxHash = composer.P_3
                    val boxLocals = composer.m()
                    val boxMaterialized = a0.a_2.d(composer, sendButtonModifier)
                    composer.U()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.d0()
                    }
                    O.d_2.T(composer, setMeasurePolicy, boxPolicy)
                    O.d_2.T(composer, setLocals, boxLocals)
                    if (composer.O_3 || composer.G() != boxHash) {
                        m.n_2.m(boxHash, composer, boxHash, setHash)
                    }
                    O.d_2.T(composer, setModifier, boxMaterialized)
                    // Label example: an empty set shows 发送 in AppColors.textSecondary; with three
                    // friends chosen it shows 发送(3) in h0.t_2.c.
                    J3_2.b(if ((selection.value as Set<*>).isEmpty()) "发送"
                        else "发送(${(selection.value as Set<*>).size})", null,
                        if ((selection.value as Set<*>).isEmpty()) AppColors.textSecondary else h0.t_2.c, G4.l_2.V(14), null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                    // Closes the send box and then the header row. Together with the p(true) at
                    // the end of this branch, which closes the column, these match the three nodes
                    // opened above in reverse order.
                    composer.p(true)
                    composer.p(true)
                    // L.s1_2.d sits between the header and the list, using the scheme's B colour.
                    // Kind 3 repeats it.
                    L.s1_2.d(null, 0.5f, (composer.k(colorSchemeLocal) as L.L_2).B, composer, 48, 1)
                    val friends = items as List<*>
                    // An empty friend list shows a padded hint instead of the list. The two
                    // branches open groups with different Q keys, so each has its own group.
                    if (friends.isEmpty()) {
                        composer.Q(577500829)
                        val hintColor = AppColors.textSecondary
                        val hintSize = G4.l_2.V(14)
                        J3_2.b("还没有好友可以转发",
                            androidx.compose.foundation.layout.a_2.h(modifierCompanion, 24f), hintColor, hintSize, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, null, composer, 3510, 0, 131056)
                        composer.p(false)
                    } else {
                        composer.Q(577799204)
                        // The list modifier passes 360f to c_2.c. Kind 3 uses the same value but
                        // starts from fillMaxWidth instead of the bare modifier.
                        val listModifier = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 360f)
                        composer.Q(-2059569297)
                        // Keyed with composer.h on the list, as kind 3 does.
                        // ForwardFriendListContent receives the friends and the selection state
                        // with tag 0.
                        val friendsChanged = composer.h(friends)
                        var listContent = composer.G()
                        if (friendsChanged || listContent === emptySlot) {
                            listContent = ForwardFriendListContent(friends, selection, 0)
                            composer.a0(listContent)
                        }
                        val listContentLambda = listContent as Function1<*, *>
                        composer.p(false)
                        g0.b_2.e(listModifier, null, null, false, null, null, null, false, listContentLambda, composer, 6, 254)
                        composer.p(false)
                    }
                    composer.p(true)
                }
                return Unit
            }
            1 -> {
                // Create-group page: group name field and friend picker
                val padding = p1 as app.layout.L_2
                val composer = p2 as O.p_2
                val changed = (p3 as Number).toInt()
                // Padding enters the mask. When changed and 6 is 0, bit 4 or 2 is added depending
                // on composer.f(padding). Example: changed = 16 with f false gives 18, and 18 and
                // 0x13 = 18, so only composer.L() runs if composer.x() holds. With f true it gives
                // 20, masked to 16, so the page is drawn.
                if (((if ((changed and 6) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed) and 0x13) == 18 && composer.x()) {
                    composer.L()
                } else {
                    val modifierCompanion = a0.n_2.a
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.b
                    // The column starts from fillMaxSize and is inset by the padding from p1
                    // through a_2.g.
                    val columnModifier = v.e_2.f(androidx.compose.foundation.layout.a_2.g(fillMaxSize, padding))
                    val columnPolicy = v.t_2.a(v.l_2.c, a0.b_2.u, composer, 0)
                    val columnHash = composer.P_3
                    val columnLocals = composer.m()
                    val columnMaterialized = a0.a_2.d(composer, columnModifier)
                    val nodeConstructor = z0.i_2.b
                    composer.U()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = z0.i_2.e
                    O.d_2.T(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = z0.i_2.d
                    O.d_2.T(composer, setLocals, columnLocals)
                    val setHash = z0.i_2.f
                    if (composer.O_3 || composer.G() != columnHash) {
                        m.n_2.m(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = z0.i_2.c
                    O.d_2.T(composer, setModifier, columnMaterialized)
                    val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val gap = 12f
                    val inset = 10f
                    // gap (12f) and inset (10f) are reused: gap also sizes the spacer after the
                    // label, and inset also pads the field box. smallInset (8f) serves as both the
                    // corner size and the box's second inset value.
                    val nameRowModifier = androidx.compose.foundation.layout.a_2.i(fillMaxWidth, gap, inset)
                    val centerVertically = a0.b_2.s
                    val rowPolicy = app.layout.Q_2.a(v.l_2.a, centerVertically, composer, 48)
                    val rowHash = composer.P_3
                    val rowLocals = composer.m()
                    val rowMaterialized = a0.a_2.d(composer, nameRowModifier)
                    composer.U()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.d0()
                    }
                    O.d_2.T(composer, setMeasurePolicy, rowPolicy)
                    O.d_2.T(composer, setLocals, rowLocals)
                    if (composer.O_3 || composer.G() != rowHash) {
                        m.n_2.m(rowHash, composer, rowHash, setHash)
                    }
                    O.d_2.T(composer, setModifier, rowMaterialized)
                    val labelSize = G4.l_2.V(14)
                    val secondaryColor = AppColors.textSecondary
                    J3_2.b("群名称", null, secondaryColor, labelSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3462, 0, 131058)
                    v.e_2.a(composer, androidx.compose.foundation.layout.c_2.o(modifierCompanion, gap))
                    val fieldWeight = app.layout.T_2.b(modifierCompanion)
                    val smallInset = 8f
                    val fieldClip = G4.l_2.t(fieldWeight, B.e_2.a(smallInset))
                    val colorSchemeLocal = L.N_2.a
                    val fieldModifier = androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.a_2.a(fieldClip,
                        (composer.k(colorSchemeLocal) as L.L_2).r, h0.I.a), inset, smallInset)
                    val boxPolicy = v.q_2.e(a0.b_2.i, false)
                    val boxHash = composer.P_3
                    val boxLocals = composer.m()
                    val boxMaterialized = a0.a_2.d(composer, fieldModifier)
                    composer.U()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.d0()
                    }
                    O.d_2.T(composer, setMeasurePolicy, boxPolicy)
                    O.d_2.T(composer, setLocals, boxLocals)
                    if (composer.O_3 || composer.G() != boxHash) {
                        m.n_2.m(boxHash, composer, boxHash, setHash)
                    }
                    O.d_2.T(composer, setModifier, boxMaterialized)
                    composer.Q(1879469499)
                    // items must be the group-name state holding a String. An empty value emits
                    // the hint 不填就用成员昵称 before the input inside the same box; otherwise only the
                    // input is emitted.
                    val groupName = items as O.a0_2
                    // Placeholder while the name is empty
                    if ((groupName.value as String).length == 0) {
                        J3_2.b("不填就用成员昵称", null, secondaryColor, G4.l_2.V(14), null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
                    }
                    composer.p(false)
                    val nameValue = groupName.value as String
                    val baseStyle = composer.k(J3_2.a) as I0.I
                    val inputSize = G4.l_2.V(14)
                    // The input style is derived from the style read through J3_2.a, with the
                    // scheme's q colour and the size from G4.l_2.V(14).
                    val inputStyle = I0.I.a(baseStyle, (composer.k(colorSchemeLocal) as L.L_2).q, inputSize, null, null, 0L, 0, 0L, null, null, 16777212)
                    val accent = AppColors.accent
                    val cursorBrush = h0.O_2(accent)
                    composer.Q(1879477449)
                    // Built only while the slot holds O.l_2.a, with no key. The TextChangeHandler
                    // (tag 6) therefore keeps the groupName state captured on its first build,
                    // even if a later instance in the same slot carries a different state.
                    var onNameChange = composer.G()
                    val emptySlot = O.l_2.a
                    if (onNameChange === emptySlot) {
                        onNameChange = TextChangeHandler(groupName, 6)
                        composer.a0(onNameChange)
                    }
                    val onNameChangeLambda = onNameChange as Function1<*, *>
                    composer.p(false)
                    C.m_2.b(nameValue, onNameChangeLambda, fillMaxWidth, false, false, inputStyle, null, null, true, 0, 0, null, null, null, cursorBrush, null, composer,
                        100663728, 24576, 48856)
                    composer.p(true)
                    composer.p(true)
                    // extra must be the chosen Set state, and its size feeds the heading. For
                    // example, two chosen friends give 选择好友（已选 2）.
                    val chosen = extra as O.a0_2
                    val selectedLabel = "选择好友（已选 ${(chosen.value as Set<*>).size}）"
                    val smallSize = G4.l_2.V(12)
                    J3_2.b(selectedLabel, androidx.compose.foundation.layout.a_2.k(modifierCompanion, 16f, 0.0f, 0.0f, 4f, 6), secondaryColor, smallSize, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3504, 0, 131056)
                    // selection is read as a List here, not a Set. An empty list shows the
                    // EmptyStates placeholder. Otherwise FriendPickerContent is cached on
                    // composer.f(friends) and receives both the list state and the chosen state.
                    val friends = this.selection
                    if ((friends.value as List<*>).isEmpty()) {
                        composer.Q(354591031)
                        EmptyStates.emptyState("还没有好友", null,
                            "先去「加好友」里添加吧", composer, 390, 2)
                        composer.p(false)
                    } else {
                        composer.Q(354745566)
                        composer.Q(-1374027946)
                        val friendsChanged = composer.f(friends)
                        var listContent = composer.G()
                        if (friendsChanged || listContent === emptySlot) {
                            listContent = FriendPickerContent(friends, chosen, 0)
                            composer.a0(listContent)
                        }
                        val listContentLambda = listContent as Function1<*, *>
                        composer.p(false)
                        // The list takes fillMaxSize, unlike the 360f lists of kinds 0 and 3.
                        g0.b_2.e(fillMaxSize, null, null, false, null, null, null, false, listContentLambda, composer, 6, 254)
                        composer.p(false)
                    }
                    // Closes the column opened at the start of this branch; the box and name row
                    // were closed just after the input.
                    composer.p(true)
                }
                return Unit
            }
            2 -> {
                // "@all" entry at the top of the mention list
                val composer = p2 as O.p_2
                val changed = (p3 as Number).toInt()
                // Same skip check as the other branches: masked value 16 plus composer.x() true
                // means only composer.L() runs.
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    composer.Q(-264487434)
                    // MentionAllAction is keyed only on the view model through composer.h. The
                    // selection and extra states are read inside the rebuild, so a new pair of
                    // states with the same view model reuses the old action.
                    val viewModel = items as GroupChatViewModel2
                    val viewModelChanged = composer.h(viewModel)
                    var onMentionAll = composer.G()
                    if (viewModelChanged || onMentionAll === O.l_2.a) {
                        val extraState = extra as O.a0_2
                        val selectionState = this.selection
                        onMentionAll = MentionAllAction(viewModel, selectionState, extraState, 1)
                        composer.a0(onMentionAll)
                    }
                    val onMentionAllLambda = onMentionAll as Function0<*>
                    composer.p(false)
                    // Fixed labels @所有人 and 所有人 are drawn, with the cached action as the click
                    // argument.
                    MentionRows.mentionRow("@所有人", null, "所有人", onMentionAllLambda, composer, 438)
                }
                return Unit
            }
            3 -> {
                // Invite sheet: header with confirm action, then the candidate list
                val composer = p2 as O.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val modifierCompanion = a0.n_2.a
                    val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val columnModifier = v.e_2.f(fillMaxWidth)
                    val columnPolicy = v.t_2.a(v.l_2.c, a0.b_2.u, composer, 0)
                    val columnHash = composer.P_3
                    val columnLocals = composer.m()
                    val columnMaterialized = a0.a_2.d(composer, columnModifier)
                    val nodeConstructor = z0.i_2.b
                    composer.U()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = z0.i_2.e
                    O.d_2.T(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = z0.i_2.d
                    O.d_2.T(composer, setLocals, columnLocals)
                    val setHash = z0.i_2.f
                    if (composer.O_3 || composer.G() != columnHash) {
                        m.n_2.m(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = z0.i_2.c
                    O.d_2.T(composer, setModifier, columnMaterialized)
                    val headerModifier = androidx.compose.foundation.layout.a_2.i(fillMaxWidth, 16f, 10f)
                    val centerVertically = a0.b_2.s
                    val rowPolicy = app.layout.Q_2.a(v.l_2.a, centerVertically, composer, 48)
                    val rowHash = composer.P_3
                    val rowLocals = composer.m()
                    val rowMaterialized = a0.a_2.d(composer, headerModifier)
                    composer.U()
                    if (composer.O_3) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.d0()
                    }
                    O.d_2.T(composer, setMeasurePolicy, rowPolicy)
                    O.d_2.T(composer, setLocals, rowLocals)
                    if (composer.O_3 || composer.G() != rowHash) {
                        m.n_2.m(rowHash, composer, rowHash, setHash)
                    }
                    O.d_2.T(composer, setModifier, rowMaterialized)
                    // The title uses size 16 and the N0.k_2.l value. The T_2.b spacer that follows
                    // sits between the title and the confirm label.
                    J3_2.b("邀请好友入群", null, 0L, G4.l_2.V(16), null, N0.k_2.l, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
                    v.e_2.a(composer, app.layout.T_2.b(modifierCompanion))
                    val selection = this.selection
                    // Unlike kind 0, the count is always shown. An empty set gives 确定(0) in
                    // textSecondary; three chosen give 确定(3) in accent.
                    val confirmLabel = "确定(${(selection.value as Set<*>).size})"
                    val confirmColor = if ((selection.value as Set<*>).isEmpty()) AppColors.textSecondary else AppColors.accent
                    val confirmSize = G4.l_2.V(15)
                    val canConfirm = !(selection.value as Set<*>).isEmpty()
                    composer.Q(-1960423727)
                    // Same caching as the send action in kind 0. It differs only in the tag 1
                    // given to ConfirmSelectionAction.
                    val onConfirm = extra as Function1<*, *>
                    val onConfirmChanged = composer.f(onConfirm)
                    var confirmClick = composer.G()
                    val emptySlot = O.l_2.a
                    if (onConfirmChanged || confirmClick === emptySlot) {
                        confirmClick = ConfirmSelectionAction(onConfirm, selection, 1)
                        composer.a0(confirmClick)
                    }
                    val confirmClickAction = confirmClick as Function0<*>
                    composer.p(false)
                    J3_2.b(confirmLabel, androidx.compose.foundation.a_2.d(modifierCompanion, canConfirm, null, confirmClickAction, 6), confirmColor, confirmSize, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131056)
                    composer.p(true)
                    L.s1_2.d(null, 0.5f, (composer.k(L.N_2.a) as L.L_2).B, composer, 48, 1)
                    // items must be an ArrayList here. A List of another class fails the cast,
                    // whereas kind 0 accepts any List.
                    val candidates = items as ArrayList<*>
                    if (candidates.isEmpty()) {
                        composer.Q(-1570445220)
                        EmptyStates.emptyState("没有可以邀请的好友", null, null, composer, 6, 6)
                        composer.p(false)
                    } else {
                        composer.Q(-1570329559)
                        val listModifier = androidx.compose.foundation.layout.c_2.c(fillMaxWidth, 360f)
                        composer.Q(1334819995)
                        val candidatesChanged = composer.h(candidates)
                        var listContent = composer.G()
                        if (candidatesChanged || listContent === emptySlot) {
                            // The argument order differs from the other list lambdas: candidates,
                            // the number 5, then the selection state.
                            listContent = SelectableItemsContent(candidates, 5, selection)
                            composer.a0(listContent)
                        }
                        val listContentLambda = listContent as Function1<*, *>
                        composer.p(false)
                        g0.b_2.e(listModifier, null, null, false, null, null, null, false, listContentLambda, composer, 6, 254)
                        composer.p(false)
                    }
                    // Closes the column; the header row was closed right after the confirm label.
                    composer.p(true)
                }
                return Unit
            }
            else -> {
                // Two dropdown menu entries
                val composer = p2 as O.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    // Any kind outside 0 to 3 lands here. items and extra are the two callbacks,
                    // each wrapped with the shared selection state in MenuItemAction (tags 3 and
                    // 4). Each is rebuilt when composer.f reports its callback changed.
                    val firstText = MenuItemContents.firstItemText
                    composer.Q(2053499180)
                    val onFirst = items as Function0<*>
                    val onFirstChanged = composer.f(onFirst)
                    var firstClick = composer.G()
                    val emptySlot = O.l_2.a
                    // selection is read once before the first check and shared by both actions. It
                    // is not a cache key for either.
                    val selection = this.selection
                    if (onFirstChanged || firstClick === emptySlot) {
                        firstClick = MenuItemAction(onFirst, selection, 3)
                        composer.a0(firstClick)
                    }
                    val firstClickAction = firstClick as Function0<*>
                    composer.p(false)
                    // Text, cached action and icon from MenuItemContents go into L.r_2.b. The
                    // second entry repeats this under its own Q key.
                    L.r_2.b(firstText, firstClickAction, null, MenuItemContents.firstItemIcon, null, false, null, null, null, composer, 3078)
                    val secondText = MenuItemContents.secondItemText
                    composer.Q(2053524330)
                    val onSecond = extra as Function0<*>
                    val onSecondChanged = composer.f(onSecond)
                    var secondClick = composer.G()
                    if (onSecondChanged || secondClick === emptySlot) {
                        secondClick = MenuItemAction(onSecond, selection, 4)
                        composer.a0(secondClick)
                    }
                    val secondClickAction = secondClick as Function0<*>
                    composer.p(false)
                    L.r_2.b(secondText, secondClickAction, null, MenuItemContents.secondItemIcon, null, false, null, null, null, composer, 3078)
                }
                return Unit
            }
        }
    }
}
