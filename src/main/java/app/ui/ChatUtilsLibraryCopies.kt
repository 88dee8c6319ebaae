package app.ui

import A0.V0_2
import A0.y1_2
import C.w0
import C1.G_2
import D2.E_2
import I0.H
import I0.g_2
import K0.e_2
import L.D2_2
import L.J3_2
import L.N_2
import L.O3_2
import L.P3_2
import L.X2_2
import L.n3_2
import L.s1_2
import L.v2_2
import M3.c_2
import N.s_2
import N0.i_2
import N0.k_2
import O.S0_2
import O.U_2
import O.a0_2
import O.k0_2
import O0.z_2
import Q.d_2
import R3.b_2
import account.Account
import account.AccountRepository
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Color
import android.graphics.Typeface
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.M_2
import androidx.lifecycle.T_2
import androidx.lifecycle.j_2
import androidx.room.C_2
import androidx.room.t_2
import androidx.room.v_2
import androidx.room.w_2
import b1.r_2
import clock.ServerClock
import com.sybeto.app.data.db.FriendEntity
import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.MessageEntity
import common.DividerRecompose
import common.InputHelpers
import common.StartUpdateAction
import dialogs.ConfirmButton
import dialogs.DismissButton
import dialogs.ProgressProvider
import h0.I
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.RejectedExecutionException
import java.util.regex.Matcher
import l4.L_2
import screens.ChatActionHandler
import screens.ChatContent
import screens.ChatScreenRecompose
import screens.ChatTopBar
import screens.ChatViewModel
import screens.CheckUpdateAction
import screens.ClearStateAction
import screens.CloseChatEffect
import screens.LastMessageEffect
import screens.MediaPreview
import screens.MessageMenuAction
import screens.OpenChatEffect
import screens.PickResultHandler
import screens.SnackbarContent
import screens.SwitchRowRecompose
import screens.ToastEffect
import settings.SettingsContent
import settings.SettingsInitEffect
import settings.SettingsScreenRecompose
import settings.SettingsSingletons
import settings.SettingsToastEffect
import settings.SettingsViewModel
import settings.ToggleAction
import settings.TrafficCardRecompose
import settings.UpdateDialogButtons
import settings.UpdateDialogText
import settings.UpdateStateEffect
import app.task.h_2
import app.task.o_2
import app.task.q_2
import theme.AppColors
import update.UpdateAvailable
import update.UpdateFailed
import update.UpdateIdle
import app.media.UpdateState
import app.layout.A_2
import app.layout.Q_2
import app.layout.S_2
import app.layout.u_2
import w.B_2
import w.y_2
import widgets.CallbackButton
import widgets.HideAction
import widgets.UpdateDialogRecompose
import z0.D_2
import z0.m0_2
import z0.m_2

/*
 * Kept out of the build. Library internals that R8 had merged into app.ui.ChatUtils (compose SegmentFinder and
 * GraphemeClusterSegmentFinder, core TypefaceCompatBaseImpl, Room TableInfo readers and withTransaction, compose
 * text/selection/semantics helpers, media3 toCssRgba, kotlin collection and rounding helpers, navigation-compose dialog
 * builder): the libraries on the class path hold the built copies.
 */
abstract class ChatUtilsLibraryCopies : e_2 {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(marker: Int)

    /** Returns the boundary after [offset], or -1 if there is none. */
    abstract fun following(offset: Int): Int

    /** Returns the boundary before [offset], or -1 if there is none. */
    abstract fun preceding(offset: Int): Int

    /**
     * o and p pass straight to preceding and following, so the -1 meaning no boundary reaches the
     * caller unchanged.
     */
    override fun o(offset: Int): Int {
        return preceding(offset)
    }

    override fun p(offset: Int): Int {
        return following(offset)
    }

    /**
     * Returns the next boundary only if yet another boundary follows it. With boundaries 0, 3 and
     * 7 and offset 1, following gives 3 and following(3) gives 7, so 3 is returned. From offset 4,
     * following gives 7 and following(7) is -1, so -1 is returned: the last boundary never counts.
     */
    override fun r(offset: Int): Int {
        val next = following(offset)
        if (next == -1) {
            return -1
        }
        return if (following(next) == -1) -1 else next
    }

    /**
     * Mirror of r, so the first boundary never counts. With boundaries 0, 3 and 7 and offset 5,
     * preceding gives 3 and preceding(3) gives 0, so 3 is returned. From offset 2, preceding gives
     * 0 and preceding(0) is -1, so the result is -1.
     */
    override fun s(offset: Int): Int {
        val previous = preceding(offset)
        if (previous == -1) {
            return -1
        }
        return if (preceding(previous) == -1) -1 else previous
    }

    abstract fun createFromFamilyEntry(context: Context, entry: d1.f_2, resources: Resources): Typeface?

    abstract fun createFromFonts(context: Context, fonts: Array<h1.d_2>): Typeface?

    // Copies the resource into a temporary file and loads the typeface from it.
    open fun createFromResourceFile(context: Context, resources: Resources, id: Int, name: String?): Typeface? {
        // When a.a_2.F yields null the method returns before the try, so the finally has no file
        // to delete.
        val file = a.a_2.F(context) ?: return null
        try {
            // A false result from a.a_2.w also returns null, and the finally still removes the
            // file.
            if (!a.a_2.w(file, resources, id)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // Runs on every path once the file exists, success included, because the return value
            // has already been built from the file before the finally runs.
            file.delete()
        }
    }

    // Picks the font closest to regular weight (400), preferring upright over italic.
    open fun findBestFont(fonts: Array<h1.d_2>): h1.d_2? {
        var best: h1.d_2? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Each font's score is twice the distance of font.c from 400, plus 1 when font.d is
            // true. A font with c 400 and d true scores 1, while one with c 500 and d false scores
            // 200, so the first wins. Only a strictly lower score replaces the current best, so on
            // a tie the earlier font in the array is kept.
            val weightDistance = Math.abs(font.c - 400) * 2
            val score = (if (font.d) 1 else 0) + weightDistance
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        // An empty array returns null.
        return best
    }

    companion object {
        @JvmField
        var firstIconCache: n0.f_2? = null

        @JvmField
        var secondIconCache: n0.f_2? = null

        @JvmField
        var thirdIconCache: n0.f_2? = null

        @JvmStatic
        fun <E> createSetBuilder(): c_2<E> {
            // readForeignKeySequences fills the c_2 returned here and then passes it to buildSet.
            return c_2(10)
        }

        @JvmStatic
        fun <E : Enum<E>> enumEntriesOf(entries: Array<E>): b_2<E> {
            return b_2(entries)
        }

        @JvmStatic
        fun equalsInt(first: Int, second: Int): Boolean {
            return first == second
        }

        // Maps a font weight and style to a Typeface style constant (normal, bold, italic, bold italic).
        @JvmStatic
        fun typefaceStyle(fontWeight: k_2, fontStyle: Int): Int {
            val bold = k_2.j
            val isBold = fontWeight.i.compareTo(bold.i) >= 0
            val isItalic = i_2.a(fontStyle, 1)
            // The results match Typeface.NORMAL 0, BOLD 1, ITALIC 2 and BOLD_ITALIC 3; the case
            // with both flags is tested before either single flag.
            var style = 0
            if (isItalic && isBold) {
                style = 3
            } else if (isBold) {
                style = 1
            } else if (isItalic) {
                style = 2
            }
            return style
        }

        @JvmStatic
        fun findActiveSemanticsNode(layoutNode: D_2): m0_2? {
            // Walks from layoutNode.E.f along the n links. Inside each node whose k has mask 8, it
            // searches depth first for the first m0_2 whose a0() is true. An m0_2 whose a0() is
            // false is neither returned nor descended into.
            val head = layoutNode.E.f as a0.p_2
            var node: a0.p_2? = head
            var found: a0.p_2? = null
            // If the head's l lacks mask 8, the walk is skipped entirely and null is returned.
            if ((head.l and 8) != 0) {
                outer@ while (node != null) {
                    if ((node.k and 8) != 0) {
                        var current: a0.p_2? = node
                        // The stack is created only when some node has more than one child with
                        // mask 8, and then with room for 16.
                        var stack: d_2<a0.p_2>? = null
                        while (current != null) {
                            if (current is m0_2) {
                                if (current.a0()) {
                                    found = current
                                    break@outer
                                }
                            } else if ((current.k and 8) != 0 && current is m_2) {
                                // Children are scanned through n. The first child with mask 8
                                // becomes current, so a single match continues without the stack.
                                // From the second match on, the earlier current is pushed if still
                                // set, and so is every further match.
                                var child = current.w
                                var count = 0
                                while (child != null) {
                                    if ((child.k and 8) != 0) {
                                        count++
                                        if (count == 1) {
                                            current = child
                                        } else {
                                            if (stack == null) {
                                                stack = d_2(arrayOfNulls<a0.p_2>(16))
                                            }
                                            if (current != null) {
                                                stack.b(current)
                                                current = null
                                            }
                                            stack.b(child)
                                        }
                                    }
                                    child = child.n
                                }
                                // A count of 1 means current already holds the only matching
                                // child, so the inner loop goes on with it. Otherwise the next
                                // current comes from z0.f_2.f(stack).
                                if (count == 1) {
                                    continue
                                }
                            }
                            current = z0.f_2.f(stack)
                        }
                    }
                    // The outer walk stops at the first node whose l lacks mask 8; otherwise it
                    // moves on through n.
                    if ((node.l and 8) == 0) {
                        break
                    }
                    node = node.n
                }
            }
            // Null when no m0_2 passed a0().
            return found as m0_2?
        }

        @JvmStatic
        fun selectedText(value: z_2): I0.f_2 {
            val text = value.a
            val selection = value.b
            return text.subSequence(H.e(selection), H.d(selection))
        }

        @JvmStatic
        fun textAfterSelection(value: z_2, maxChars: Int): I0.f_2 {
            val text = value.a
            val selection = value.b
            // The end is capped at the text length. With length 10, H.d of the selection at 8 and
            // maxChars 5, the slice runs from 8 to 10.
            return text.subSequence(H.d(selection), Math.min(H.d(selection) + maxChars, value.a.a.length))
        }

        @JvmStatic
        fun textBeforeSelection(value: z_2, maxChars: Int): I0.f_2 {
            val text = value.a
            val selection = value.b
            // The start is floored at 0. With H.e of the selection at 3 and maxChars 5, the slice
            // runs from 0 to 3.
            return text.subSequence(Math.max(0, H.e(selection) - maxChars), H.e(selection))
        }

        @JvmStatic
        fun hasLinks(text: I0.f_2): Boolean {
            // Returns true at the first entry of text.d whose a is an I0.l_2 and for which
            // g_2.c(0, length, b, c) holds. A null list gives false at once.
            val length = text.a.length
            val ranges = text.d as List<*>? ?: return false
            val size = ranges.size
            for (index in 0 until size) {
                val range = ranges[index] as I0.d_2
                if (range.a is I0.l_2 && g_2.c(0, length, range.b, range.c)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun allPointersAreMouse(event: h_2): Boolean {
            // True only when o_2.e(change.i, 2) holds for every change, so an event with no
            // changes also gives true.
            val changes = event.a as List<*>
            val size = changes.size
            for (index in 0 until size) {
                if (!o_2.e((changes[index] as q_2).i, 2)) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun <T> singletonListOf(element: T): List<T> {
            return Collections.singletonList(element)
        }

        @JvmStatic
        fun readForeignKeySequences(cursor: Cursor): List<J2.c_2> {
            val idColumn = cursor.getColumnIndex("id")
            val seqColumn = cursor.getColumnIndex("seq")
            val fromColumn = cursor.getColumnIndex("from")
            val toColumn = cursor.getColumnIndex("to")
            // Rows go into a c_2 builder, which buildSet freezes before the result is sorted. With
            // no rows, buildSet hands back the shared c_2.l, and sorting it gives an empty list.
            val builder = createSetBuilder<J2.c_2>()
            while (cursor.moveToNext()) {
                val id = cursor.getInt(idColumn)
                val seq = cursor.getInt(seqColumn)
                val from: String = cursor.getString(fromColumn)
                val to: String = cursor.getString(toColumn)
                builder.add(J2.c_2(id, seq, from, to))
            }
            return buildSet(builder).sorted()
        }

        @JvmStatic
        fun readIndex(db: L2.a_2, name: String, unique: Boolean): J2.d_2? {
            val cursor = db.Q("PRAGMA index_xinfo(`$name`)")
            cursor.use {
                val seqnoColumn = cursor.getColumnIndex("seqno")
                val cidColumn = cursor.getColumnIndex("cid")
                val nameColumn = cursor.getColumnIndex("name")
                val descColumn = cursor.getColumnIndex("desc")
                // If any of the four columns is missing, the method returns null, and cursor.use
                // still closes the cursor.
                if (seqnoColumn == -1 || cidColumn == -1 || nameColumn == -1 || descColumn == -1) {
                    return null
                }
                // TreeMaps keyed by seqno keep columns and orders in index order whatever order
                // the rows arrive in. A row with seqno 1 and name b followed by one with seqno 0
                // and name a gives columns [a, b].
                val columnsMap = TreeMap<Int, String>()
                val ordersMap = TreeMap<Int, String>()
                while (cursor.moveToNext()) {
                    // In index_xinfo a negative cid marks the rowid (-1) or an expression (-2).
                    // Those rows are left out of the column list.
                    if (cursor.getInt(cidColumn) < 0) {
                        continue
                    }
                    val seqno = cursor.getInt(seqnoColumn)
                    val columnName: String = cursor.getString(nameColumn)
                    // A desc value above 0 gives DESC; 0 gives ASC.
                    val order = if (cursor.getInt(descColumn) > 0) "DESC" else "ASC"
                    columnsMap[seqno] = columnName
                    ordersMap[seqno] = order
                }
                val columns = columnsMap.values.toList()
                val orders = ordersMap.values.toList()
                return J2.d_2(name, unique, columns, orders)
            }
        }

        @JvmStatic
        fun rememberStateHolder(composer: O.p_2): X.h_2 {
            // The Q and p(false) calls bracket the body on composer. Each call sets holder.c from
            // composer.k(X.m_2.a) after d0 returns the holder.
            composer.Q(-796080049)
            val holder = G4.l_2.d0(arrayOf<Any?>(), X.h_2.d, null, X.i_2.k, composer, 3072, 4) as X.h_2
            holder.c = composer.k(X.m_2.a) as X.k_2?
            composer.p(false)
            return holder
        }

        @JvmStatic
        fun roundToInt(value: Double): Int {
            // NaN has no integer value and throws. Infinities fall into the clamps below.
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Values beyond the Int range clamp, so 3e9 gives Int.MAX_VALUE and -3e9 gives
            // Int.MIN_VALUE. Other values go through Math.round, which rounds halves upward: 2.5
            // gives 3 and -2.5 gives -2.
            return if (value > 2.147483647E09) Int.MAX_VALUE
            else if (value < -2.147483648E09) Int.MIN_VALUE
            else Math.round(value).toInt()
        }

        @JvmStatic
        fun roundToInt(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Math.round on a Float already returns an Int that saturates at the Int limits, so no
            // range check is needed here.
            return Math.round(value)
        }

        @JvmStatic
        fun roundToLong(value: Double): Long {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Math.round on a Double saturates at the Long limits in the same way.
            return Math.round(value)
        }

        @JvmStatic
        fun toCssColor(color: Int): String {
            // Alpha goes from 0 to 255 into a fraction with three decimals, and Locale.US keeps
            // the decimal point a dot. For example, 0x80FF0000 gives rgba(255,0,0,0.502).
            val args = arrayOf<Any>(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0)
            G_2.a
            return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", *args)
        }

        // Converts the bits of an unsigned long to a double without losing the top bit.
        @JvmStatic
        fun unsignedToDouble(value: Long): Double {
            // Shifting out the low 11 bits leaves a non-negative value of at most 53 bits, which a
            // double holds exactly. The method then scales it back by 2048 and adds the low 11
            // bits. For -1L (all ones) the result is about 1.8446744073709552E19, not -1.0.
            return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
        }

        @JvmStatic
        fun withTransaction(db: t_2, block: X3.c_2, continuation: O3.d_2): Any? {
            var dispatcher: O3.f_2? = null
            val transactionBlock = w_2(db, block, null)
            val transactionElement = continuation.context.C(C_2.k) as C_2?
            if (transactionElement != null) {
                dispatcher = transactionElement.i
            }
            if (dispatcher != null) {
                return i4.x_2.B(dispatcher, transactionBlock, continuation)
            }
            val context: O3.i_2 = continuation.context
            val cancellable = i4.h_2(1, android.support.v4.media.session.b_2.D(continuation))
            cancellable.s()
            try {
                db.transactionExecutor.execute(v_2(context, cancellable, db, transactionBlock))
            } catch (e: RejectedExecutionException) {
                // An executor that refuses the task fails the continuation with an
                // IllegalStateException that wraps the rejection; the method itself does not
                // throw.
                cancellable.p(IllegalStateException("Unable to acquire a thread to perform the database transaction.", e))
            }
            return cancellable.r()
        }

        @JvmStatic
        fun sizeOf(width: Float, height: Float): Long {
            // Width's raw bits fill the high 32 bits and height's the low 32, so 1.0f by 2.0f
            // gives 0x3F80000040000000. The low half is masked because toLong sign-extends an Int
            // with its top bit set, as the bits of any negative float have, and would otherwise
            // overwrite the high half.
            val high = width.toRawBits().toLong()
            return (height.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        @JvmStatic
        fun createSemanticsNode(layoutNode: D_2, mergingEnabled: Boolean): G0.q_2 {
            // Uses the same walk as findActiveSemanticsNode, except that the first m0_2 is taken
            // without checking a0().
            val head = layoutNode.E.f as a0.p_2
            var node: a0.p_2? = head
            var found: a0.p_2? = null
            if ((head.l and 8) != 0) {
                outer@ while (node != null) {
                    if ((node.k and 8) != 0) {
                        var current: a0.p_2? = node
                        var stack: d_2<a0.p_2>? = null
                        while (current != null) {
                            if (current is m0_2) {
                                found = current
                                break@outer
                            }
                            if ((current.k and 8) != 0 && current is m_2) {
                                var child = current.w
                                var count = 0
                                while (child != null) {
                                    if ((child.k and 8) != 0) {
                                        count++
                                        if (count == 1) {
                                            current = child
                                        } else {
                                            if (stack == null) {
                                                stack = d_2(arrayOfNulls<a0.p_2>(16))
                                            }
                                            if (current != null) {
                                                stack.b(current)
                                                current = null
                                            }
                                            stack.b(child)
                                        }
                                    }
                                    child = child.n
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            current = z0.f_2.f(stack)
                        }
                    }
                    if ((node.l and 8) == 0) {
                        break
                    }
                    node = node.n
                }
            }
            // The !! on found throws when no m0_2 was reached, and the one on layoutNode.o()
            // throws when it yields null. Callers therefore need both to be present.
            val modifierNode = ((found!! as m0_2) as a0.p_2).i
            val configuration: G0.k_2 = layoutNode.o()!!
            return G0.q_2(modifierNode, mergingEnabled, layoutNode, configuration)
        }

        @JvmStatic
        fun textRange(start: Int, end: Int): Long {
            // Either index below 0 throws. Start fills the high 32 bits and end the low 32. Start
            // greater than end is accepted: textRange(5, 2) gives 0x0000000500000002.
            if (start < 0) {
                val message = "start cannot be negative. [start: $start, end: $end]"
                throw IllegalArgumentException(message)
            }
            if (end < 0) {
                val message = "end cannot be negative. [start: $start, end: $end]"
                throw IllegalArgumentException(message)
            }
            H.c
            return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
        }

        @JvmStatic
        fun offsetOf(x: Float, y: Float): Long {
            // Uses the same packing as sizeOf, with x in the high half and y in the low half.
            val high = x.toRawBits().toLong()
            return (y.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        @JvmStatic
        suspend fun awaitAllPointersUp(scope: t0.A_2): h_2 {
            // Reads events with t0.i_2.Main until one event has every change passing o_2.a, then
            // returns that event. A single failing change makes the loop read the next event, and
            // an event with no changes is returned at once.
            var event = scope.a(t0.i_2.Main) as h_2
            while (true) {
                val changes = event.a as List<*>
                val size = changes.size
                var index = 0
                while (true) {
                    if (index >= size) {
                        return event
                    }
                    if (!o_2.a(changes[index] as q_2)) {
                        event = scope.a(t0.i_2.Main) as h_2
                        break
                    }
                    index++
                }
            }
        }

        @JvmStatic
        fun findNext(matcher: Matcher, from: Int, input: String): f4.i_2? {
            // Matcher.find(from) resets the matcher before searching from that index. No match
            // gives null.
            return if (!matcher.find(from)) null else f4.i_2(matcher, input)
        }

        // Counts consecutive clicks and starts a word or paragraph selection for double and triple clicks.
        @JvmStatic
        suspend fun handleMouseSelection(scope: t0.A_2, observer: V0_2, clickCounter: C4.h_2, event: h_2) {
            // clickCounter.l holds the previous down change and clickCounter.j the running click
            // count. The count rises only when the gap in b since the previous down is under
            // viewConfiguration.e() and the new position c lies within the slop of the previous
            // one. Every other case, including a first click, restarts the count at 1.
            val previousDown = clickCounter.l as q_2?
            val down = (event.a as List<*>)[0] as q_2
            if (previousDown != null) {
                val timeSincePrevious = down.b - previousDown.b
                val viewConfiguration = clickCounter.k as y1_2
                if (timeSincePrevious < viewConfiguration.e()) {
                    // When o_2.e(previousDown.i, 2) holds, the slop is multiplied by s.I.a.
                    val slop = if (o_2.e(previousDown.i, 2)) viewConfiguration.a() * s.I.a else viewConfiguration.a()
                    if (g0.e_2.d(g0.e_2.h(previousDown.c, down.c)) < slop) {
                        clickCounter.j++
                    } else {
                        clickCounter.j = 1
                    }
                } else {
                    clickCounter.j = 1
                }
            } else {
                clickCounter.j = 1
            }
            clickCounter.l = down
            val firstChange = (event.a as List<*>)[0] as q_2
            val clicks = clickCounter.j
            // A count of 1 picks G.o_2.d, 2 picks G.o_2.e, and 3 or more picks G.o_2.f, so a
            // fourth quick click stays on f.
            val adjustment: A2.a_2 = if (clicks != 1) (if (clicks != 2) G.o_2.f else G.o_2.e) else G.o_2.d
            val position = firstChange.c
            val manager = observer.i as G.N_2
            val started: Boolean
            // The selection starts only when manager.h() is true, manager.j() has non-empty text
            // and manager.d?.d() is not null. Before observer.K is called, m is set to the click
            // position, r to -1 and f(true) is called. Otherwise the method returns without
            // following the drag.
            if (manager.h() && manager.j().a.a.length != 0 && manager.d?.d() != null) {
                val hapticFeedback = manager.j
                hapticFeedback?.a(f0.h_2.n)
                manager.m = position
                manager.r = -1
                manager.f(true)
                observer.K(manager.j(), manager.m, true, adjustment)
                started = true
            } else {
                started = false
            }
            if (!started) {
                return
            }
            val onDrag = A0.m0_2(observer, 26, adjustment)
            // s.I.d follows the first pointer with onDrag. When it returns true, a() is called on
            // each change of the current event that passes o_2.b.
            val completed = s.I.d(scope, firstChange.a, onDrag) as Boolean
            if (completed) {
                val changes = scope.m.A.a as List<*>
                val size = changes.size
                for (index in 0 until size) {
                    val change = changes[index] as q_2
                    if (o_2.b(change)) {
                        change.a()
                    }
                }
            }
        }

        @JvmStatic
        suspend fun awaitLongPressSelection(scope: t0.A_2, observer: w0, event: h_2) {
            try {
                val down = (event.a as List<*>).first() as q_2
                // A null result from s.I.b ends the method quietly, without calling the observer.
                val longPress = s.I.b(scope, down.a) as q_2? ?: return
                val position = longPress.c
                val viewConfiguration: y1_2 = scope.c()
                val pointerType = down.i
                val slop = if (o_2.e(pointerType, 2)) viewConfiguration.a() * s.I.a else viewConfiguration.a()
                // A long press that lies at least the slop away from the down position is ignored,
                // and the observer is never called.
                if (!(g0.e_2.d(g0.e_2.h(down.c, position)) < slop)) {
                    return
                }
                observer.c(position)
                // When the drag completes, matching changes get a() and then observer.a() runs.
                // When it does not complete, observer.onCancel() runs instead.
                val completed = s.I.d(scope, longPress.a, C.q0_2(observer, 1)) as Boolean
                if (completed) {
                    val changes = scope.m.A.a as List<*>
                    val size = changes.size
                    for (index in 0 until size) {
                        val change = changes[index] as q_2
                        if (o_2.b(change)) {
                            change.a()
                        }
                    }
                    observer.a()
                    return
                }
                observer.onCancel()
            } catch (e: CancellationException) {
                observer.onCancel()
                throw e
            }
        }

        @JvmStatic
        fun addBackCallback(dispatcher: d.C_2, owner: d.n_2, onBackPressed: X3.c_2) {
            dispatcher.a(owner, D2.q_2(true, onBackPressed))
        }

        @JvmStatic
        fun <E> buildSet(builder: c_2<E>): c_2<E> {
            // Calls builder.g() and sets k to true. It then returns the shared c_2.l when j is 0
            // or less, and the builder itself otherwise.
            builder.g()
            builder.k = true
            @Suppress("UNCHECKED_CAST")
            return if (builder.j <= 0) c_2.l as c_2<E> else builder
        }

        @JvmStatic
        fun coerceTextRange(range: Long, maxValue: Int): Long {
            H.c
            // Start comes from the high 32 bits and end from the low 32, and each is clamped into
            // 0..maxValue. The same Long is returned when neither changes. Range (2, 15) with
            // maxValue 10 becomes textRange(2, 10), and a negative maxValue makes coerceIn throw.
            val start = (range shr 32).toInt()
            val coercedStart = start.coerceIn(0, maxValue)
            val end = (0xffffffffL and range).toInt()
            val coercedEnd = end.coerceIn(0, maxValue)
            if (coercedStart == start && coercedEnd == end) {
                return range
            }
            return textRange(coercedStart, coercedEnd)
        }

        // Bit 2 of defaults means no arguments were passed.
        @JvmStatic
        fun addDialogDestination(builder: E_2, route: String, arguments: List<D2.e_2>, content: W.a_2, defaults: Int) {
            // Each remaining argument's b is stored in destination.c under its name a. Fields h to
            // l are then cleared, and destination.a() is added to builder.h.
            val resolvedArguments: List<D2.e_2> = if ((defaults and 2) != 0) emptyList() else arguments
            val navigatorProvider: D2.T_2 = builder.f
            // The navigator is looked up in builder.f by the E2.i_2 class and cast to it.
            val navigator = navigatorProvider.b(D2.g_2.c(E2.i_2::class.java)) as E2.i_2
            val destination = E2.j_2(navigator, route, content)
            for (argument in resolvedArguments) {
                val name = argument.a
                val value: D2.f_2 = argument.b
                destination.c.put(name, value)
            }
            destination.h = null
            destination.i = null
            destination.j = null
            destination.k = null
            destination.l = null
            builder.h.add(destination.a())
        }

        @JvmStatic
        fun containsPoint(rect: g0.g_2, x: Float, y: Float): Boolean {
            // Every edge is inclusive. With a 0, b 0, c 10 and d 5, the point (10, 5) is inside
            // and (10.1, 5) is not.
            val left = rect.a
            return x <= rect.c && left <= x && y <= rect.d && rect.b <= y
        }
    }
}
