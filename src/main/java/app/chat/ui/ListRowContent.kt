/*
 * Builds one lazy-list row from items[index]. The layout depends on kind, and captured is cast to
 * what that layout needs: a Function1 for kind 0, an O.a0_2 holding a Set of peer ids for kind 1,
 * and an AdminViewModel for any other kind. Each branch first folds composer.f(item) and
 * composer.d(index) into the changed bits and may return early through composer.L(). Otherwise it
 * reuses or builds its click objects through composer.G() and composer.a0, then emits nodes
 * between composer.U() and composer.p(true). Row data always comes from items by index; item
 * itself is only passed to composer.f.
 */
package app.chat.ui

import L.J3_2
import actions.RowActions
import admin.AdminUi
import admin.AdminViewModel
import com.sybeto.app.data.api.AdminBlockDto
import com.sybeto.app.data.db.FriendRow
import components.CommonUi
import theme.AppColors

/**
 * Item content for three lazy lists, chosen by [kind]: a clickable text cell (0),
 * a selectable friend row (1) and an admin block entry with an unblock button (any other value).
 */
class ListRowContent(
    val items: List<*>,
    val captured: Any?,
    val kind: Int,
) : (Any?, Int, O.p_2, Int) -> Unit {
    /**
     * Throws IndexOutOfBoundsException when index is outside items, and ClassCastException when
     * the element or captured does not have the type that the chosen branch casts to.
     */
    override fun invoke(
        item: Any?,
        index: Int,
        composer: O.p_2,
        changed: Int,
    ) {
        // In every branch, each Q call is later closed by a p(false) and each U call by a p(true),
        // nested in call order. Edits must keep that pairing intact in all three branches.
        when (kind) {
            0 -> {
                var dirty = changed
                // When the caller left bits 1–2 (mask 6) clear, this fills them in: 4 when
                // composer.f(item) is true, otherwise 2.
                if ((changed and 6) == 0) {
                    dirty = (if (composer.f(item)) 4 else 2) or changed
                }
                // Bits 4–5 (mask 0x30) are filled the same way from composer.d(index): 32 when
                // true, otherwise 16.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.d(index)) 32 else 16)
                }
                // Skip when neither the item scope nor the index changed.
                if ((dirty and 0x93) == 146 && composer.x()) {
                    // The skip test needs bits 1, 4 and 7 set and bit 0 clear. This method only
                    // ever adds 2, 4, 16 or 32, so bit 7 (128) can only come from changed. For
                    // example, changed 0 with both checks false gives dirty 18, and 18 and 0x93 is
                    // 18, not 146, so the body runs. With changed 128, dirty becomes 146, and
                    // whether the row is skipped then depends on composer.x().
                    composer.L()
                } else {
                    val shellText = items[index] as String
                    composer.Q(422129840)
                    val headerModifier =
                        G4.l_2.t(androidx.compose.foundation.layout.c_2.k(a0.n_2.a, 38f), B.e_2.a(6f))
                    composer.Q(-540567016)
                    val shellClick = captured as Function1<*, *>
                    // A new click object is built only when composer.f reports true for the
                    // function or for the text, or when G() returns O.l_2.a. Otherwise the object
                    // stored earlier through a0 is reused as onClick.
                    val invalid = composer.f(shellClick) or composer.f(shellText)
                    var remembered = composer.G()
                    if (invalid || remembered === O.l_2.a) {
                        // ClickAction receives the captured function, 0 and the cell text. The
                        // admin branch builds it with the view model, 10 and the block instead.
                        remembered = ClickAction(shellClick, 0, shellText)
                        composer.a0(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composer.p(false)
                    val modifier =
                        androidx.compose.foundation.a_2.d(headerModifier, false, null, onClick, 7)
                    val measurePolicy = v.q_2.e(a0.b_2.m, false)
                    // From here to p(true) a single node is emitted. U() comes first, then
                    // l(factory) when O_3 is set or d0() otherwise, then the measure policy,
                    // locals and materialized modifier are set through O.d_2.T with the z0.i_2
                    // keys.
                    val keyHash = composer.P_3
                    val locals = composer.m()
                    val materialized = a0.a_2.d(composer, modifier)
                    val factory = z0.i_2.b
                    composer.U()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    O.d_2.T(composer, z0.i_2.e, measurePolicy)
                    O.d_2.T(composer, z0.i_2.d, locals)
                    val setKeyHash = z0.i_2.f
                    // The key hash P_3, read before U(), is passed to m.n_2.m only when O_3 is set
                    // or G() returns a different value. An unchanged hash therefore makes no call.
                    if (composer.O_3 || composer.G() != keyHash) {
                        m.n_2.m(keyHash, composer, keyHash, setKeyHash)
                    }
                    O.d_2.T(composer, z0.i_2.c, materialized)
                    // The String element is the only child of this node, shown at text size 22.
                    J3_2.b(
                        shellText, null, 0L, G4.l_2.V(22), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062,
                    )
                    composer.p(true)
                    // Closes the first Q of this branch, after the node's p(true).
                    composer.p(false)
                }
            }
            1 -> {
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.f(item)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.d(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composer.x()) {
                    composer.L()
                } else {
                    val friend = items[index] as FriendRow
                    composer.Q(1557761966)
                    val selection = captured as O.a0_2<*>
                    // The checked state is whether friend.peerId is in the Set held by
                    // selection.value. A value that is not a Set throws ClassCastException here.
                    val selected = (selection.value as Set<*>).contains(friend.peerId)
                    val modifierCompanion = a0.n_2.a
                    val fillWidth = androidx.compose.foundation.layout.c_2.a
                    composer.Q(-919575341)
                    // The row-click object depends on both the checked state and the friend, so
                    // each selection change for this friend rebuilds it with the new selected
                    // value.
                    val invalid = composer.g(selected) or composer.f(friend)
                    var rememberedClick = composer.G()
                    val empty = O.l_2.a
                    if (invalid || rememberedClick === empty) {
                        rememberedClick = SelectionToggle(selected, friend, selection, 2)
                        composer.a0(rememberedClick)
                    }
                    val onRowClick = rememberedClick as Function0<*>
                    composer.p(false)
                    val rowModifier =
                        androidx.compose.foundation.layout.a_2.i(
                            androidx.compose.foundation.a_2.d(fillWidth, false, null, onRowClick, 7),
                            16f,
                            8f,
                        )
                    val verticalAlignment = a0.b_2.s
                    val measurePolicy = app.layout.Q_2.a(v.l_2.a, verticalAlignment, composer, 48)
                    val keyHash = composer.P_3
                    val locals = composer.m()
                    val materialized = a0.a_2.d(composer, rowModifier)
                    val factory = z0.i_2.b
                    composer.U()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    O.d_2.T(composer, z0.i_2.e, measurePolicy)
                    O.d_2.T(composer, z0.i_2.d, locals)
                    val setKeyHash = z0.i_2.f
                    if (composer.O_3 || composer.G() != keyHash) {
                        m.n_2.m(keyHash, composer, keyHash, setKeyHash)
                    }
                    O.d_2.T(composer, z0.i_2.c, materialized)
                    composer.Q(590288915)
                    val friendChanged = composer.f(friend)
                    var rememberedCheck = composer.G()
                    if (friendChanged || rememberedCheck === empty) {
                        // Unlike the row click, this handler depends only on the friend. It is
                        // rebuilt when composer.f(friend) is true or G() returns the empty value,
                        // and it receives the selection object rather than the selected flag.
                        rememberedCheck = RowActions(friend, 1, selection)
                        composer.a0(rememberedCheck)
                    }
                    val onCheckedChange = rememberedCheck as Function1<*, *>
                    composer.p(false)
                    // The row's children come in this order: L.K_2.a with selected and the
                    // handler, the avatar for peerId, v.e_2.a with a 12f modifier, and then the
                    // display name at size 15.
                    L.K_2.a(selected, onCheckedChange, null, false, null, null, composer, 0)
                    CommonUi.Avatar(
                        friend.peerId, 38, null, friend.displayName, friend.avatar, null, null, composer, 48,
                        100,
                    )
                    v.e_2.a(composer, androidx.compose.foundation.layout.c_2.o(modifierCompanion, 12f))
                    J3_2.b(
                        friend.displayName, null, 0L, G4.l_2.V(15), null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 3072, 0, 131062,
                    )
                    composer.p(true)
                    composer.p(false)
                }
            }
            else -> {
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.f(item)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.d(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composer.x()) {
                    composer.L()
                } else {
                    // Elements in this branch must be AdminBlockDto. The row's background color is
                    // field p of the L.L_2 read through composer.k(L.N_2.a).
                    val block = items[index] as AdminBlockDto
                    composer.Q(-546936365)
                    val modifierCompanion = a0.n_2.a
                    val fillWidth = androidx.compose.foundation.layout.c_2.a
                    val localColors = L.N_2.a
                    val rowModifier =
                        androidx.compose.foundation.layout.a_2.i(
                            androidx.compose.foundation.a_2.a(
                                fillWidth,
                                (composer.k(localColors) as L.L_2).p,
                                h0.I.a,
                            ),
                            14f,
                            12f,
                        )
                    val verticalAlignment = a0.b_2.s
                    val rowPolicy = app.layout.Q_2.a(v.l_2.a, verticalAlignment, composer, 48)
                    val rowKeyHash = composer.P_3
                    val rowLocals = composer.m()
                    val rowMaterialized = a0.a_2.d(composer, rowModifier)
                    val factory = z0.i_2.b
                    composer.U()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = z0.i_2.e
                    O.d_2.T(composer, setMeasurePolicy, rowPolicy)
                    val setLocals = z0.i_2.d
                    O.d_2.T(composer, setLocals, rowLocals)
                    val setKeyHash = z0.i_2.f
                    if (composer.O_3 || composer.G() != rowKeyHash) {
                        m.n_2.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = z0.i_2.c
                    O.d_2.T(composer, setModifier, rowMaterialized)
                    // A column node is opened inside the row. It reuses the row's factory and
                    // setter keys but reads its own P_3 and locals after the row node has been
                    // started.
                    val columnModifier = app.layout.T_2.b(modifierCompanion)
                    val columnPolicy = v.t_2.a(v.l_2.c, a0.b_2.u, composer, 0)
                    val columnKeyHash = composer.P_3
                    val columnLocals = composer.m()
                    val columnMaterialized = a0.a_2.d(composer, columnModifier)
                    composer.U()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    O.d_2.T(composer, setMeasurePolicy, columnPolicy)
                    O.d_2.T(composer, setLocals, columnLocals)
                    if (composer.O_3 || composer.G() != columnKeyHash) {
                        m.n_2.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    O.d_2.T(composer, setModifier, columnMaterialized)
                    // Each side uses the display name and falls back to the username when the
                    // display name is blank. For example, blocker display "" with username "u1"
                    // and blocked display "D2" give "u1 → D2".
                    val pair = (block.blockerDisplayName.ifBlank { block.blockerUsername }) + " → " +
                        (block.blockedDisplayName.ifBlank { block.blockedUsername })
                    J3_2.b(
                        pair, null, (composer.k(localColors) as L.L_2).q, G4.l_2.V(14), null, null, null, 0L, null,
                        null, 0L, 2, false, 1, 0, null, null, composer, 3072, 3120, 120818,
                    )
                    v.e_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifierCompanion, 3f))
                    // This second line always shows both usernames, whatever the display names
                    // are. createdAt is multiplied by 1000 before it goes to CommonUi.formatTime.
                    val reason = "@" + block.blockerUsername + " 拉黑了 @" + block.blockedUsername + " · " +
                        CommonUi.formatTime(block.createdAt * 1000)
                    J3_2.b(
                        reason, null, AppColors.secondaryText, G4.l_2.V(11), null, null, null, 0L, null, null, 0L, 0,
                        false, 1, 0, null, null, composer, 3456, 3072, 122866,
                    )
                    // Closes the column opened by the second U(). The unblock button below
                    // therefore follows it inside the row, which the later p(true) closes.
                    composer.p(true)
                    composer.Q(1438000077)
                    val model = captured as AdminViewModel
                    // The unblock action is rebuilt when composer.h(model) or composer.f(block) is
                    // true, or when G() returns O.l_2.a.
                    val invalid = composer.h(model) or composer.f(block)
                    var remembered = composer.G()
                    if (invalid || remembered === O.l_2.a) {
                        remembered = ClickAction(model, 10, block)
                        composer.a0(remembered)
                    }
                    val onUnblock = remembered as Function0<*>
                    composer.p(false)
                    AdminUi.ActionButton("解除", false, onUnblock, composer, 6, 2)
                    composer.p(true)
                    // After the row closes, L.s1_2.d is emitted below it with a modifier built
                    // from 16f and three zeros, the value 0.5f, and color B from the same L.L_2.
                    L.s1_2.d(
                        androidx.compose.foundation.layout.a_2.k(modifierCompanion, 16f, 0.0f, 0.0f, 0.0f, 14),
                        0.5f,
                        (composer.k(localColors) as L.L_2).B,
                        composer,
                        54,
                        0,
                    )
                    // Closes the Q opened at the top of this branch.
                    composer.p(false)
                }
            }
        }
    }
}
