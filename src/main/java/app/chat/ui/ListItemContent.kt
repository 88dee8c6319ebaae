/*
 * Renders one entry of a lazy list in one of four layouts, picked by kind: a friend row with
 * avatar, unread badge and selection indicator; a friend row with a checkbox; a group row with a
 * 解散 (dissolve) button; and a tip row with title, body and an 编辑 (edit) label. The caller invokes
 * the instance with the item scope, the index, the composer and the change flags. Each branch
 * reads items[index], tests whether it can skip, and otherwise emits nested layout nodes by hand
 * through ComposerEngine. Click handlers are kept in the composer's remembered slots and rebuilt
 * when the slot is empty or their keys change. Each start call must be closed by an endGroup in
 * matching order, so adding or moving a child means keeping that pairing intact.
 */
package app.chat.ui

import admin.AdminScreenKt
import app.preview.ChatUiKt
import com.sybeto.app.data.api.AdminGroupDto
import com.sybeto.app.data.api.AdminTipDto
import com.sybeto.app.data.db.FriendRow
import app.ui.compose.ComposeHelpers
import graphics.Shapes
import kotlin.jvm.internal.Lambda
import app.layout.AdminSpacer
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnPolicies
import layout.RowPolicies
import layout.RowWeights
import material.AdminCheckbox
import material.AdminColors
import material.AdminDivider
import material.AdminLocalColors
import material.AdminText
import material.AdminTypography
import material.TypographyLocals
import app.group.ui.FriendToggleCallback
import node.NodeOps
import runtime.ComposerEmpty
import runtime.ComposerEngine
import runtime.NodeUpdates
import runtime.ObservedState
import shared.CompositeKeys
import strings.StringUtils
import theme.AdminColorPalette
import ui.AdminAlignments
import ui.ModifierCompanion
import ui.ModifierMaterializer
import app.chat.ui2.ChatComposeUtilsKt

/**
 * Holds the rows and the selection state shared by every invocation. kind is fixed per instance
 * and picks the branch in invoke: 0 and 1 are the two friend layouts, 2 is the group layout, and
 * any other value gives the tip layout. items must hold FriendRow for kinds 0 and 1, AdminGroupDto
 * for kind 2 and AdminTipDto otherwise, or the cast in invoke throws ClassCastException.
 */
class ListItemContent(
    val items: List<*>,
    val selectedIds: ObservedState,
    val kind: Int,
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * p1 is the lazy item scope, p2 the Int index, p3 the ComposerEngine and p4 the changed flags.
     * Each cast throws if the caller passes another type, and an index outside items throws from
     * items[index].
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (kind) {
            0 -> {
                val scope = p1 as androidx.compose.foundation.lazy.a_2
                val index = (p2 as Number).toInt()
                val composer2 = p3 as ComposerEngine
                val changed = (p4 as Number).toInt()
                // The 6 mask (values 2 and 4) carries the scope's change state; when both bits are
                // 0 the state is unknown, so the composer is asked and 4 (changed) or 2
                // (unchanged) is ORed in. The 0x30 mask does the same for the index with 32 or 16.
                // Worked example: changed = 128 with scope and index both unchanged gives 128|2|16
                // = 146, and 146 and 0x93 = 146, so the skip test passes. If the index changed,
                // 128|2|32 = 162, and 162 and 0x93 = 130, so the row recomposes.
                val dirty = if ((changed and 6) == 0) {
                    (if (composer2.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                // Skip when neither the item scope nor the index changed
                if (((if ((changed and 0x30) == 0) dirty or (if (composer2.changedInt(index)) 32 else 16) else dirty) and 0x93) == 146 &&
                    composer2.isSkipping()
                ) {
                    // Leaves the previously emitted row in place. Nothing below runs, so no
                    // remembered slot is read or written on this pass.
                    composer2.skipToGroupEnd()
                } else {
                    val r = items[index] as FriendRow
                    // Opens this branch's outer group. The endGroup(false) after the divider
                    // closes it, so every node of the entry must be emitted between the two.
                    composer2.startReplaceGroup(960208472)
                    val state = selectedIds
                    // Recomputed on every pass from the current set. A peerId absent from the set,
                    // or an empty set, gives false.
                    val selected = (state.value as Set<*>).contains(r.peerId)
                    val modifier = ModifierCompanion.instance
                    val fill = androidx.compose.foundation.layout.c_2.a
                    composer2.startReplaceGroup(308074060)
                    // Using `or` instead of `||` evaluates both checks on every pass. The toggle
                    // action is built with selected and r, so it is rebuilt whenever either
                    // changes, or on first composition while the slot still holds
                    // ComposerEmpty.empty. Keeping an old instance would leave it with the
                    // previous selected value.
                    val invalid = composer2.changedBoolean(selected) or composer2.changed(r)
                    var remembered: Any? = composer2.rememberedValue()
                    if (invalid || remembered === ComposerEmpty.empty) {
                        remembered = ToggleFriendAction(selected, r, state, 0)
                        composer2.updateRememberedValue(remembered)
                    }
                    val onToggle = remembered as () -> Unit
                    composer2.endGroup(false)
                    // onToggle reaches the row only through this modifier chain (fill, then a_2.d,
                    // then a_2.i with 16 and 10). This branch has no other click handler.
                    val rowModifier = androidx.compose.foundation.layout.a_2.i(
                        androidx.compose.foundation.a_2.d(fill, false, null, onToggle, 7),
                        16f,
                        10f,
                    )
                    val vertical = AdminAlignments.rowVertical
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.rowArrangement, vertical, composer2, 48)
                    val rowHash = composer2.compositeKeyHash
                    val rowLocals = composer2.currentLocals()
                    val rowMaterialized = ModifierMaterializer.materialize(composer2, rowModifier)
                    val factory = NodeOps.nodeFactory
                    // Every layout node follows the same order. Its policy, key hash, locals and
                    // materialized modifier are computed before startReusableNode. The node is
                    // created while inserting or reused otherwise, and then its policy, locals,
                    // hash and modifier are set. The factory and setters taken here are reused for
                    // the nested boxes below.
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(factory)
                    } else {
                        composer2.useNode()
                    }
                    val setPolicy = NodeOps.setMeasurePolicy
                    NodeUpdates.set(composer2, setPolicy, rowPolicy)
                    val setLocals = NodeOps.setLocals
                    NodeUpdates.set(composer2, setLocals, rowLocals)
                    val setHash = NodeOps.setKeyHash
                    // The key hash is written only on insert or when the stored value differs from
                    // rowHash, so an unchanged row skips the CompositeKeys.update call.
                    if (composer2.inserting || composer2.rememberedValue() != rowHash) {
                        CompositeKeys.update(rowHash, composer2, rowHash, setHash)
                    }
                    val setModifier = NodeOps.setModifier
                    NodeUpdates.set(composer2, setModifier, rowMaterialized)
                    val boxAlignment = AdminAlignments.boxAlignment
                    // The avatar box uses the plain modifier. It holds the avatar and then the
                    // badge box, so the badge sits inside the same box as the avatar, placed with
                    // AdminAlignments.badgeAlignment.
                    val avatarPolicy = BoxPolicies.measurePolicy(boxAlignment, false)
                    val avatarHash = composer2.compositeKeyHash
                    val avatarLocals = composer2.currentLocals()
                    val avatarMaterialized = ModifierMaterializer.materialize(composer2, modifier)
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(factory)
                    } else {
                        composer2.useNode()
                    }
                    NodeUpdates.set(composer2, setPolicy, avatarPolicy)
                    NodeUpdates.set(composer2, setLocals, avatarLocals)
                    if (composer2.inserting || composer2.rememberedValue() != avatarHash) {
                        CompositeKeys.update(avatarHash, composer2, avatarHash, setHash)
                    }
                    NodeUpdates.set(composer2, setModifier, avatarMaterialized)
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    ChatUiKt.friendAvatar(r.peerId, 40f, null, r.displayName, r.avatar, null, null, composer2, 48, 100)
                    val badgeModifier = boxScope.a(modifier, AdminAlignments.badgeAlignment)
                    val badgePolicy = BoxPolicies.measurePolicy(boxAlignment, false)
                    val badgeHash = composer2.compositeKeyHash
                    val badgeLocals = composer2.currentLocals()
                    val badgeMaterialized = ModifierMaterializer.materialize(composer2, badgeModifier)
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(factory)
                    } else {
                        composer2.useNode()
                    }
                    NodeUpdates.set(composer2, setPolicy, badgePolicy)
                    NodeUpdates.set(composer2, setLocals, badgeLocals)
                    if (composer2.inserting || composer2.rememberedValue() != badgeHash) {
                        CompositeKeys.update(badgeHash, composer2, badgeHash, setHash)
                    }
                    NodeUpdates.set(composer2, setModifier, badgeMaterialized)
                    ChatUiKt.unreadBadge(r.unread, 0, composer2, null)
                    // These two calls close the badge box and then the avatar box, in reverse
                    // order of opening. The row node stays open for the spacer, name and
                    // indicator.
                    composer2.endGroup(true)
                    composer2.endGroup(true)
                    AdminSpacer.place(composer2, androidx.compose.foundation.layout.c_2.o(modifier, 12f))
                    val name = r.displayName
                    // Typography and colours are read through composer2.consume, so they follow
                    // whatever AdminTypography and AdminColors the surrounding tree provides.
                    val titleStyle = (composer2.consume(TypographyLocals.local) as AdminTypography).rowTitle
                    val colorsLocal = AdminLocalColors.local
                    val nameColor = (composer2.consume(colorsLocal) as AdminColors).text
                    // The name is the only child given RowWeights.fillRemaining. The selection
                    // indicator follows it in the same row.
                    AdminText.render(
                        name, RowWeights.fillRemaining(modifier), nameColor, 0L, null, null, null, 0L, null, null, 0L, 2,
                        false, 1, 0, null, titleStyle, composer2, 0, 3120, 55288,
                    )
                    ComposeHelpers.selectionIndicator(0, composer2, selected)
                    // Closes the row node, so the divider below is emitted as a sibling of the
                    // row, not inside it.
                    composer2.endGroup(true)
                    // 68 is the sum of 16, 40 and 12, the values used above for the row modifier,
                    // the avatar and the spacer.
                    AdminDivider.render(
                        androidx.compose.foundation.layout.a_2.k(modifier, 68f, 0f, 0f, 0f, 14),
                        0.5f,
                        (composer2.consume(colorsLocal) as AdminColors).divider,
                        composer2,
                        54,
                        0,
                    )
                    // Closes the outer replace group of this branch.
                    composer2.endGroup(false)
                }
            }
            // Friend row with a checkbox. It uses the same skip test and outer group as kind 0,
            // but has no badge box and no selection indicator.
            1 -> {
                val scope = p1 as androidx.compose.foundation.lazy.a_2
                val index = (p2 as Number).toInt()
                val composer2 = p3 as ComposerEngine
                val changed = (p4 as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    (if (composer2.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer2.changedInt(index)) 32 else 16) else dirty) and 0x93) == 146 &&
                    composer2.isSkipping()
                ) {
                    composer2.skipToGroupEnd()
                } else {
                    val r = items[index] as FriendRow
                    composer2.startReplaceGroup(-1873683825)
                    val state = selectedIds
                    val selected = (state.value as Set<*>).contains(r.peerId)
                    val modifier = ModifierCompanion.instance
                    val fill = androidx.compose.foundation.layout.c_2.a
                    composer2.startReplaceGroup(1879226218)
                    val invalid = composer2.changedBoolean(selected) or composer2.changed(r)
                    var remembered: Any? = composer2.rememberedValue()
                    // Kept in a local because the checkbox callback below compares against it as
                    // well.
                    val empty = ComposerEmpty.empty
                    if (invalid || remembered === empty) {
                        // Keyed like kind 0 on selected and r; only the last argument, 1, differs.
                        remembered = ToggleFriendAction(selected, r, state, 1)
                        composer2.updateRememberedValue(remembered)
                    }
                    val onToggle = remembered as () -> Unit
                    composer2.endGroup(false)
                    val rowModifier = androidx.compose.foundation.layout.a_2.i(
                        androidx.compose.foundation.a_2.d(fill, false, null, onToggle, 7),
                        14f,
                        10f,
                    )
                    val vertical = AdminAlignments.rowVertical
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.rowArrangement, vertical, composer2, 48)
                    val rowHash = composer2.compositeKeyHash
                    val rowLocals = composer2.currentLocals()
                    val rowMaterialized = ModifierMaterializer.materialize(composer2, rowModifier)
                    val factory = NodeOps.nodeFactory
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(factory)
                    } else {
                        composer2.useNode()
                    }
                    NodeUpdates.set(composer2, NodeOps.setMeasurePolicy, rowPolicy)
                    NodeUpdates.set(composer2, NodeOps.setLocals, rowLocals)
                    val setHash = NodeOps.setKeyHash
                    if (composer2.inserting || composer2.rememberedValue() != rowHash) {
                        CompositeKeys.update(rowHash, composer2, rowHash, setHash)
                    }
                    NodeUpdates.set(composer2, NodeOps.setModifier, rowMaterialized)
                    // The checkbox callback has its own remembered slot and is keyed only on r.
                    // FriendToggleCallback is not given selected, so a flip of selected does not
                    // rebuild it. Its Boolean arrives as the callback argument instead.
                    composer2.startReplaceGroup(-346797402)
                    val rowChanged = composer2.changed(r)
                    var rememberedChange: Any? = composer2.rememberedValue()
                    if (rowChanged || rememberedChange === empty) {
                        rememberedChange = FriendToggleCallback(r, 0, state)
                        composer2.updateRememberedValue(rememberedChange)
                    }
                    val onChange = rememberedChange as (Boolean) -> Unit
                    composer2.endGroup(false)
                    // The checkbox shows selected and calls onChange. The row tap calls onToggle.
                    // Both handlers are built with the same state object.
                    AdminCheckbox.render(selected, onChange, null, false, null, null, composer2, 0)
                    AdminSpacer.place(composer2, androidx.compose.foundation.layout.c_2.o(modifier, 4f))
                    ChatUiKt.friendAvatar(r.peerId, 40f, null, r.displayName, r.avatar, null, null, composer2, 48, 100)
                    AdminSpacer.place(composer2, androidx.compose.foundation.layout.c_2.o(modifier, 12f))
                    val name2 = r.displayName
                    // The name size comes from packIntToLong(15). It fills the argument where kind
                    // 0 passes 0L together with titleStyle; here the style argument is null.
                    val textSize2 = ChatComposeUtilsKt.packIntToLong(15)
                    val colorsLocal = AdminLocalColors.local
                    AdminText.render(
                        name2, null, (composer2.consume(colorsLocal) as AdminColors).text, textSize2, null, null, null, 0L,
                        null, null, 0L, 2, false, 1, 0, null, null, composer2, 3072, 3120, 120818,
                    )
                    // Closes the row node. No nested box was opened in this branch, so one
                    // endGroup(true) is enough before the divider.
                    composer2.endGroup(true)
                    AdminDivider.render(
                        androidx.compose.foundation.layout.a_2.k(modifier, 72f, 0f, 0f, 0f, 14),
                        0.5f,
                        (composer2.consume(colorsLocal) as AdminColors).divider,
                        composer2,
                        54,
                        0,
                    )
                    // Closes the outer replace group of this branch.
                    composer2.endGroup(false)
                }
            }
            2 -> {
                val scope = p1 as androidx.compose.foundation.lazy.a_2
                val index = (p2 as Number).toInt()
                val composer2 = p3 as ComposerEngine
                val changed = (p4 as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    (if (composer2.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer2.changedInt(index)) 32 else 16) else dirty) and 0x93) == 146 &&
                    composer2.isSkipping()
                ) {
                    composer2.skipToGroupEnd()
                } else {
                    // Group row. The row itself gets no click handler; the only action is the
                    // dissolve button.
                    val g = items[index] as AdminGroupDto
                    composer2.startReplaceGroup(-1608339130)
                    val modifier = ModifierCompanion.instance
                    val fill = androidx.compose.foundation.layout.c_2.a
                    val pal = AdminLocalColors.local
                    // Background from AdminColors.itemBackground with Shapes.rectangle, applied to
                    // fill before a_2.i.
                    val background = androidx.compose.foundation.a_2.a(
                        fill,
                        (composer2.consume(pal) as AdminColors).itemBackground,
                        Shapes.rectangle,
                    )
                    // Shared by the row modifier and the spacer after the avatar, so both change
                    // together.
                    val gap = 12f
                    val rowModifier = androidx.compose.foundation.layout.a_2.i(background, 14f, gap)
                    val vertical = AdminAlignments.rowVertical
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.rowArrangement, vertical, composer2, 48)
                    val rowHash = composer2.compositeKeyHash
                    val rowLocals = composer2.currentLocals()
                    val rowMaterialized = ModifierMaterializer.materialize(composer2, rowModifier)
                    val factory = NodeOps.nodeFactory
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(factory)
                    } else {
                        composer2.useNode()
                    }
                    val setPolicy = NodeOps.setMeasurePolicy
                    NodeUpdates.set(composer2, setPolicy, rowPolicy)
                    val setLocals = NodeOps.setLocals
                    NodeUpdates.set(composer2, setLocals, rowLocals)
                    val setHash = NodeOps.setKeyHash
                    if (composer2.inserting || composer2.rememberedValue() != rowHash) {
                        CompositeKeys.update(rowHash, composer2, rowHash, setHash)
                    }
                    val setModifier = NodeOps.setModifier
                    NodeUpdates.set(composer2, setModifier, rowMaterialized)
                    val groupName = g.name
                    // Falls back to 群 ("group") when the name is blank or empty, so the avatar
                    // receives a non-blank value.
                    ChatUiKt.avatar(
                        if (StringUtils.isBlankOrEmpty(groupName)) "群" else groupName,
                        null,
                        40f,
                        null,
                        null,
                        null,
                        composer2,
                        384,
                        58,
                    )
                    AdminSpacer.place(composer2, androidx.compose.foundation.layout.c_2.o(modifier, gap))
                    // The text column is given RowWeights.fillRemaining. The dissolve button is
                    // emitted after the column inside the same row.
                    val columnModifier = RowWeights.fillRemaining(modifier)
                    val columnPolicy = ColumnPolicies.measurePolicy(
                        Arrangements.columnArrangement,
                        AdminAlignments.columnHorizontal,
                        composer2,
                        0,
                    )
                    val columnHash = composer2.compositeKeyHash
                    val columnLocals = composer2.currentLocals()
                    val columnMaterialized = ModifierMaterializer.materialize(composer2, columnModifier)
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(factory)
                    } else {
                        composer2.useNode()
                    }
                    NodeUpdates.set(composer2, setPolicy, columnPolicy)
                    NodeUpdates.set(composer2, setLocals, columnLocals)
                    if (composer2.inserting || composer2.rememberedValue() != columnHash) {
                        CompositeKeys.update(columnHash, composer2, columnHash, setHash)
                    }
                    NodeUpdates.set(composer2, setModifier, columnMaterialized)
                    val title = g.name
                    // A blank name becomes 群聊 followed by the id; for example, id 42 gives 群聊42.
                    val displayTitle = if (StringUtils.isBlankOrEmpty(title)) {
                        "群聊${g.id}"
                    } else {
                        title
                    }
                    val titleStyle = (composer2.consume(TypographyLocals.local) as AdminTypography).rowTitle
                    AdminText.render(
                        displayTitle, null, (composer2.consume(pal) as AdminColors).text, 0L, null, null, null, 0L, null,
                        null, 0L, 2, false, 1, 0, null, titleStyle, composer2, 0, 3120, 55290,
                    )
                    AdminSpacer.place(composer2, androidx.compose.foundation.layout.c_2.c(modifier, 3f))
                    // The owner falls back to # plus ownerId when ownerName is blank. For example,
                    // ownerId 7 with 3 members and 20 messages gives 群主 #7 · 3 人 · 20 条消息.
                    val info = "群主 ${if (StringUtils.isBlankOrEmpty(g.ownerName)) "#${g.ownerId}" else g.ownerName} · ${g.memberCount} 人 · ${g.messageCount} 条消息"
                    val infoSize = ChatComposeUtilsKt.packIntToLong(11)
                    AdminText.render(
                        info, null, AdminColorPalette.mutedText, infoSize, null, null, null, 0L, null, null, 0L, 0, false,
                        1, 0, null, null, composer2, 3456, 3072, 122866,
                    )
                    // Closes the column node; the row stays open for the button.
                    composer2.endGroup(true)
                    composer2.startReplaceGroup(-1378743762)
                    val groupChanged = composer2.changed(g)
                    var remembered: Any? = composer2.rememberedValue()
                    // Keyed only on g, so the action is rebuilt when a different group object
                    // lands at this index. It is built with g, 11 and selectedIds.
                    if (groupChanged || remembered === ComposerEmpty.empty) {
                        remembered = ResultCallbackAction(g, 11, selectedIds)
                        composer2.updateRememberedValue(remembered)
                    }
                    val onDissolve = remembered as () -> Unit
                    composer2.endGroup(false)
                    AdminScreenKt.actionButton("解散", true, onDissolve, composer2, 54, 0)
                    // Closes the row node. The divider and the final endGroup(false) follow, as in
                    // the friend layouts.
                    composer2.endGroup(true)
                    // 66 is the sum of 14, the 40 avatar and the 12 gap, in the same way as the 68
                    // in kind 0.
                    AdminDivider.render(
                        androidx.compose.foundation.layout.a_2.k(modifier, 66f, 0f, 0f, 0f, 14),
                        0.5f,
                        (composer2.consume(pal) as AdminColors).divider,
                        composer2,
                        54,
                        0,
                    )
                    // Closes the outer replace group of this branch.
                    composer2.endGroup(false)
                }
            }
            else -> {
                // Tip row. Any kind other than 0, 1 or 2 lands here and expects AdminTipDto items.
                val scope = p1 as androidx.compose.foundation.lazy.a_2
                val index = (p2 as Number).toInt()
                val composer2 = p3 as ComposerEngine
                val changed = (p4 as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    (if (composer2.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer2.changedInt(index)) 32 else 16) else dirty) and 0x93) == 146 &&
                    composer2.isSkipping()
                ) {
                    composer2.skipToGroupEnd()
                } else {
                    val t = items[index] as AdminTipDto
                    composer2.startReplaceGroup(-2033587486)
                    val modifier = ModifierCompanion.instance
                    val fill = androidx.compose.foundation.layout.c_2.a
                    composer2.startReplaceGroup(1458423687)
                    val tipChanged = composer2.changed(t)
                    var remembered: Any? = composer2.rememberedValue()
                    // Keyed only on t. The action is built before the row because it has to be
                    // part of the row's modifier.
                    if (tipChanged || remembered === ComposerEmpty.empty) {
                        remembered = ResultCallbackAction(t, 12, selectedIds)
                        composer2.updateRememberedValue(remembered)
                    }
                    val onEdit = remembered as () -> Unit
                    composer2.endGroup(false)
                    // The click from a_2.d is applied first, then the background from a_2.a, then
                    // a_2.i with 14 and 10. The background is read from itemBackground, as in the
                    // group row.
                    val clickable = androidx.compose.foundation.a_2.d(fill, false, null, onEdit, 7)
                    val pal = AdminLocalColors.local
                    val rowModifier = androidx.compose.foundation.layout.a_2.i(
                        androidx.compose.foundation.a_2.a(
                            clickable,
                            (composer2.consume(pal) as AdminColors).itemBackground,
                            Shapes.rectangle,
                        ),
                        14f,
                        10f,
                    )
                    val vertical = AdminAlignments.rowVertical
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.rowArrangement, vertical, composer2, 48)
                    val rowHash = composer2.compositeKeyHash
                    val rowLocals = composer2.currentLocals()
                    val rowMaterialized = ModifierMaterializer.materialize(composer2, rowModifier)
                    val factory = NodeOps.nodeFactory
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(factory)
                    } else {
                        composer2.useNode()
                    }
                    val setPolicy = NodeOps.setMeasurePolicy
                    NodeUpdates.set(composer2, setPolicy, rowPolicy)
                    val setLocals = NodeOps.setLocals
                    NodeUpdates.set(composer2, setLocals, rowLocals)
                    val setHash = NodeOps.setKeyHash
                    if (composer2.inserting || composer2.rememberedValue() != rowHash) {
                        CompositeKeys.update(rowHash, composer2, rowHash, setHash)
                    }
                    val setModifier = NodeOps.setModifier
                    NodeUpdates.set(composer2, setModifier, rowMaterialized)
                    // The title and body share one column, which takes RowWeights.fillRemaining.
                    // The 编辑 label follows it in the row.
                    val columnModifier = RowWeights.fillRemaining(modifier)
                    val columnPolicy = ColumnPolicies.measurePolicy(
                        Arrangements.columnArrangement,
                        AdminAlignments.columnHorizontal,
                        composer2,
                        0,
                    )
                    val columnHash = composer2.compositeKeyHash
                    val columnLocals = composer2.currentLocals()
                    val columnMaterialized = ModifierMaterializer.materialize(composer2, columnModifier)
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(factory)
                    } else {
                        composer2.useNode()
                    }
                    NodeUpdates.set(composer2, setPolicy, columnPolicy)
                    NodeUpdates.set(composer2, setLocals, columnLocals)
                    if (composer2.inserting || composer2.rememberedValue() != columnHash) {
                        CompositeKeys.update(columnHash, composer2, columnHash, setHash)
                    }
                    NodeUpdates.set(composer2, setModifier, columnMaterialized)
                    val updatedText = t.title
                    val updatedSize = ChatComposeUtilsKt.packIntToLong(12)
                    // Title at size 12 in AdminColorPalette.strongText. The body below uses size
                    // 13 in the theme's text colour.
                    AdminText.render(
                        updatedText, null, AdminColorPalette.strongText, updatedSize, null, null, null, 0L, null, null, 0L,
                        2, false, 1, 0, null, null, composer2, 3456, 3120, 120818,
                    )
                    AdminSpacer.place(composer2, androidx.compose.foundation.layout.c_2.c(modifier, 3f))
                    val body = t.content
                    // Blank or empty content shows （空） ("empty") instead, so the body line is not
                    // left blank.
                    val bodyText = if (StringUtils.isBlankOrEmpty(body)) "（空）" else body
                    val bodySize = ChatComposeUtilsKt.packIntToLong(13)
                    AdminText.render(
                        bodyText, null, (composer2.consume(pal) as AdminColors).text, bodySize, null, null, null, 0L, null,
                        null, 0L, 2, false, 2, 0, null, null, composer2, 3072, 3120, 120818,
                    )
                    // Closes the column; the row stays open for the label.
                    composer2.endGroup(true)
                    val editSize = ChatComposeUtilsKt.packIntToLong(13)
                    val editColor = AdminColorPalette.mutedText
                    // 编辑 is plain text with no handler of its own. In this branch the only click
                    // handler is onEdit, attached through the row modifier.
                    AdminText.render(
                        "编辑", androidx.compose.foundation.layout.a_2.h(modifier, 6f), editColor, editSize, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3510, 0, 131056,
                    )
                    // Closes the row node; the divider follows as a sibling.
                    composer2.endGroup(true)
                    AdminDivider.render(
                        androidx.compose.foundation.layout.a_2.k(modifier, 16f, 0f, 0f, 0f, 14),
                        0.5f,
                        (composer2.consume(pal) as AdminColors).divider,
                        composer2,
                        54,
                        0,
                    )
                    // Closes the outer replace group of this branch.
                    composer2.endGroup(false)
                }
            }
        }
    }
}
