/*
 * Builds composable row content of three kinds, selected by kind. Kind 0 is a message bubble whose
 * text is rebuilt with clickable links for every URL match. Kind 1 is a group member menu. Any
 * other kind is a friend menu. Every branch first emits a node with the same measure policy and
 * default modifier, then fills it. The menu branches store their click handlers through p1.G() and
 * p1.a0(). They rebuild a handler only when its inputs changed or nothing is stored yet, so the
 * same instance is reused across recompositions.
 */
package app.chat.ui

import L.J3_2
import L.O3_2
import L.P3_2
import android.content.Context
import app.friend.BlacklistButtonContent
import app.friend.FriendAction
import app.friend.FriendComposables
import app.friend.FriendViewModel
import app.group.ui.GroupChatViewModel
import app.group.ui.GroupComposeLambdas
import app.group.ui.GroupComposables
import app.group.ui.MemberActionHandler
import com.sybeto.app.data.db.BubbleMessage
import com.sybeto.app.data.db.GroupMemberEntity
import com.sybeto.app.data.db.UserEntity

class ChatItemContent : Function2<Any?, Any?, Unit> {
    /**
     * kind selects the invoke branch; source, payload, flag and extra mean different things per
     * kind, as set in the two constructors.
     */
    @JvmField
    val kind: Int
    @JvmField
    val source: Any?
    @JvmField
    val payload: Any?
    @JvmField
    val flag: Boolean
    @JvmField
    val extra: Any?

    constructor(
        viewModel: androidx.lifecycle.a_2,
        member: Any?,
        flag: Boolean,
        dialog: O.a0_2,
        kind: Int,
    ) {
        // The menu form takes kind from the caller: source is the view model, payload the member
        // or friend, and extra the dialog holder.
        this.kind = kind
        source = viewModel
        payload = member
        this.flag = flag
        extra = dialog
    }

    constructor(
        message: BubbleMessage,
        highlight: Boolean,
        onReplyClick: Function1<Any?, Any?>,
        context: Context,
    ) {
        // The bubble form always sets kind 0, and payload holds the reply-click callback instead
        // of a member.
        kind = 0
        source = message
        flag = highlight
        payload = onReplyClick
        extra = context
    }

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                p1 as O.p_2
                // The body is skipped through p1.L() only when the low two bits of p2 equal 2 and
                // p1.x() is true; for example, p2 = 6 gives 6 and 3 = 2, while p2 = 7 gives 3 and
                // always renders.
                if (((p2 as Number).toInt() and 3) != 2 || !p1.x()) {
                    val modifier = a0.n_2.a
                    val measurePolicy = v.t_2.a(v.l_2.c, a0.b_2.u, p1, 0)
                    val keyHash = p1.P_3
                    val localMap = p1.m()
                    val materialized = a0.a_2.d(p1, modifier)
                    val nodeFactory = z0.i_2.b
                    // A new node is created with nodeFactory when O_3 is set; otherwise d0() is
                    // called instead.
                    p1.U()
                    if (p1.O_3) {
                        p1.l(nodeFactory)
                    } else {
                        p1.d0()
                    }
                    // Measure policy, locals and modifier are written in this order, and the key
                    // hash is written only when O_3 is set or the stored value differs from
                    // keyHash.
                    O.d_2.T(p1, z0.i_2.e, measurePolicy)
                    O.d_2.T(p1, z0.i_2.d, localMap)
                    val setKeyHash = z0.i_2.f
                    if (p1.O_3 || p1.G() != keyHash) {
                        m.n_2.m(keyHash, p1, keyHash, setKeyHash)
                    }
                    O.d_2.T(p1, z0.i_2.c, materialized)
                    val message = source as BubbleMessage
                    val highlight = flag
                    val context = extra as Context
                    // The quote block is emitted before the message text inside the same node.
                    quoteBlock(message, highlight, payload as Function1<Any?, Any?>, p1, 0)
                    val text = message.text
                    // Null text is treated as empty, which produces no links and an empty
                    // annotated string.
                    val target = text ?: ""
                    val builder = I0.c_2()
                    val pattern = urlPattern
                    if (target.length < 0) {
                        throw IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + target.length)
                    }
                    // Copy the text between URL matches as is and wrap every URL in a clickable link annotation.
                    val iter = U.c_2(e4.k_2(f4.j_2(pattern, target, 0), f4.k_2.i))
                    // last marks how much of target has been copied so far; starting at 0 keeps
                    // any text before the first URL.
                    var last = 0
                    val out = builder.a
                    while (iter.hasNext()) {
                        val match = iter.next() as f4.i_2
                        // Gap text is copied only when the match begins after last, so
                        // back-to-back URLs add nothing between them.
                        if (match.a().i > last) {
                            out.append(target.substring(last, match.a().i))
                        }
                        val url = match.a.group()
                        val full = if (url.startsWith("http", true)) url else "http://$url"
                        val link = I0.k_2(
                            full,
                            I0.G_2(
                                I0.B_2(
                                    h0.I.d(4283919253L),
                                    0L,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    0L,
                                    null,
                                    null,
                                    null,
                                    0L,
                                    T0.j_2.c,
                                    null,
                                    61438
                                ),
                                null,
                                null,
                                null
                            ),
                            LinkOpenHandler(context, 0, full)
                        )
                        // The range starts at the current output length, so it covers exactly the
                        // URL appended next.
                        val range = I0.b_2(link, out.length, 0, 12)
                        val ranges = builder.e
                        ranges.add(range)
                        builder.d.add(range)
                        // The index of the new range goes to builder.c in the finally block, which
                        // runs even if the append throws.
                        val index = ranges.size - 1
                        try {
                            out.append(url)
                        } finally {
                            builder.c(index)
                        }
                        // Match field j is taken as the inclusive end index, so copying resumes
                        // one past it.
                        last = match.a().j + 1
                    }
                    // Copies whatever follows the last URL; with no matches this copies the whole
                    // text.
                    if (last < target.length) {
                        out.append(target.substring(last))
                    }
                    val annotated = builder.d()
                    // The style comes from p1.k(P3_2.a); the colour and the padding of 12 and 9
                    // are fixed for every bubble.
                    val style = (p1.k(P3_2.a) as O3_2).j
                    val color = h0.I.d(4279834905L)
                    J3_2.c(
                        annotated,
                        androidx.compose.foundation.layout.a_2.i(modifier, 12, 9),
                        color,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        style,
                        p1,
                        432,
                        0
                    )
                    p1.p(true)
                } else {
                    p1.L()
                }
            }
            1 -> {
                p1 as O.p_2
                if (((p2 as Number).toInt() and 3) == 2 && p1.x()) {
                    p1.L()
                } else {
                    val modifier = a0.n_2.a
                    val measurePolicy = v.t_2.a(v.l_2.c, a0.b_2.u, p1, 0)
                    val keyHash = p1.P_3
                    val localMap = p1.m()
                    val materialized = a0.a_2.d(p1, modifier)
                    val nodeFactory = z0.i_2.b
                    p1.U()
                    if (p1.O_3) {
                        p1.l(nodeFactory)
                    } else {
                        p1.d0()
                    }
                    O.d_2.T(p1, z0.i_2.e, measurePolicy)
                    O.d_2.T(p1, z0.i_2.d, localMap)
                    val setKeyHash = z0.i_2.f
                    if (p1.O_3 || p1.G() != keyHash) {
                        m.n_2.m(keyHash, p1, keyHash, setKeyHash)
                    }
                    O.d_2.T(p1, z0.i_2.c, materialized)
                    // Each menu item follows the same pattern: reuse the stored handler unless the
                    // view model or member changed or the slot holds the empty marker O.l_2.a.
                    p1.Q(-853431276)
                    val viewModel = source as GroupChatViewModel
                    val viewModelChanged = p1.h(viewModel)
                    val member = payload as GroupMemberEntity
                    val changed = viewModelChanged or p1.f(member)
                    var action = p1.G()
                    val empty = O.l_2.a
                    val dialog = extra as O.a0_2
                    if (changed || action == empty) {
                        // The last argument to MemberActionHandler is 0, 1 or 2, so each item gets
                        // its own handler instance.
                        action = MemberActionHandler(viewModel, member, dialog, 0)
                        p1.a0(action)
                    }
                    p1.p(false)
                    L.s1_2.h(action as Function0<Any?>, null, false, null, null, null, null, null, null, GroupComposables.firstItemText, p1, 805306368, 510)
                    p1.Q(-853425032)
                    val canKick = flag
                    // The second and third items, and their handlers, exist only when flag is
                    // true.
                    if (canKick) {
                        p1.Q(-853423570)
                        val changed2 = p1.h(viewModel) or p1.f(member)
                        var action2 = p1.G()
                        if (changed2 || action2 == empty) {
                            action2 = MemberActionHandler(viewModel, member, dialog, 1)
                            p1.a0(action2)
                        }
                        p1.p(false)
                        // The second item's label is built from the member, so it can differ per
                        // row, unlike the fixed first and third labels.
                        L.s1_2.h(action2 as Function0<Any?>, null, false, null, null, null, null, null, null, W.f_2.b(398019206, GroupComposeLambdas(0, member), p1), p1, 805306368, 510)
                        p1.Q(-853411804)
                        val changed3 = p1.h(viewModel) or p1.f(member)
                        var action3 = p1.G()
                        if (changed3 || action3 == empty) {
                            action3 = MemberActionHandler(viewModel, member, dialog, 2)
                            p1.a0(action3)
                        }
                        p1.p(false)
                        L.s1_2.h(action3 as Function0<Any?>, null, false, null, null, null, null, null, null, GroupComposables.thirdItemText, p1, 805306368, 510)
                    }
                    // The first p(false) closes the group opened around the optional items; the
                    // p(true) after it finishes the node opened above.
                    p1.p(false)
                    p1.p(true)
                }
            }
            else -> {
                p1 as O.p_2
                if (((p2 as Number).toInt() and 3) == 2 && p1.x()) {
                    p1.L()
                } else {
                    val modifier = a0.n_2.a
                    val measurePolicy = v.t_2.a(v.l_2.c, a0.b_2.u, p1, 0)
                    val keyHash = p1.P_3
                    val localMap = p1.m()
                    val materialized = a0.a_2.d(p1, modifier)
                    val nodeFactory = z0.i_2.b
                    p1.U()
                    if (p1.O_3) {
                        p1.l(nodeFactory)
                    } else {
                        p1.d0()
                    }
                    O.d_2.T(p1, z0.i_2.e, measurePolicy)
                    O.d_2.T(p1, z0.i_2.d, localMap)
                    val setKeyHash = z0.i_2.f
                    if (p1.O_3 || p1.G() != keyHash) {
                        m.n_2.m(keyHash, p1, keyHash, setKeyHash)
                    }
                    O.d_2.T(p1, z0.i_2.c, materialized)
                    p1.Q(-1082888790)
                    val friendViewModel = source as FriendViewModel
                    val viewModelChanged = p1.h(friendViewModel)
                    val friend = payload as UserEntity
                    val changed = viewModelChanged or p1.f(friend)
                    var action = p1.G()
                    val empty = O.l_2.a
                    val showDialog = extra as O.a0_2
                    if (changed || action == empty) {
                        // The first friend item rebuilds its FriendMenuAction only when the view
                        // model or friend changed.
                        action = FriendMenuAction(friendViewModel, friend, showDialog, 4)
                        p1.a0(action)
                    }
                    p1.p(false)
                    L.s1_2.h(action as Function0<Any?>, null, false, null, null, null, null, null, null, FriendComposables.firstItemText, p1, 805306368, 510)
                    p1.Q(-1082882541)
                    val isInGroup = flag
                    // The second handler also depends on isInGroup, so it is rebuilt when that
                    // flag flips. Its label, BlacklistButtonContent, is built from the same flag.
                    val changed2 = p1.h(friendViewModel) or p1.f(friend) or p1.g(isInGroup)
                    var action2 = p1.G()
                    if (changed2 || action2 == empty) {
                        action2 = FriendAction(friendViewModel, friend, isInGroup, showDialog)
                        p1.a0(action2)
                    }
                    p1.p(false)
                    L.s1_2.h(action2 as Function0<Any?>, null, false, null, null, null, null, null, null, W.f_2.b(-2112884479, BlacklistButtonContent(isInGroup), p1), p1, 805306368, 510)
                    p1.p(true)
                }
            }
        }
    }
}
