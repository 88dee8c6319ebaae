/*
 * Implements one four-argument function whose behaviour is picked by kind, with captured holding
 * the data each branch needs. Kind 0 emits a composable row for a lazy list item, showing a line
 * number derived from the index and the matching string from a captured list. Kind 1 binds a
 * captured query to a new program and builds a SQLite cursor. Any other kind resolves a typeface
 * through captured text intrinsics and may record the result there.
 */
package app.preview

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.lazy.LazyItemScope
import font.FontResolver
import font.FontStyle
import font.FontSynthesis
import font.FontWeight
import font.ResolvedTypeface
import font.TypefaceFamily
import graphics.Colors
import layout.Arrangements
import layout.RowMeasurePolicies
import layout.RowScopes
import layout.Spacers
import material.Texts
import node.UiNodeSetters
import outline.Outlines
import paragraph.TextIntrinsics
import runtime.Composer
import runtime.NodeUpdates
import sqlite.BindableQuery
import sqlite.BoundProgram
import text.TextAlignment
import tracking.TypefaceTracker
import ui.Alignments
import ui.ComposedModifiers
import ui.Modifier
import util.Units

// 多用途 lambda：0 为带行号的文本行，1 为 SQLite 游标工厂，2 为字体解析
class MultiTimestampContent(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * Arguments are untyped; each branch casts them to what it expects, so a kind paired with the
     * wrong arguments fails with a ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                var localChanged = changed
                // When the caller's changed bits for the scope or the index are unset, the
                // composer is asked directly and the answer is ORed in as 4 or 2 for the scope and
                // 32 or 16 for the index.
                if ((changed and 0x6) == 0) localChanged = localChanged or if (composer.changed(scope)) 4 else 2
                if ((changed and 0x30) == 0) localChanged = localChanged or if (composer.changed(index)) 32 else 16
                // The row is skipped only when the masked flags equal 0x92 and the composer allows
                // skipping; otherwise the whole row is emitted again.
                if ((localChanged and 0x93) == 0x92 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The index must lie within the captured list, and its elements must be
                    // strings.
                    val label = (captured as List<*>)[index] as String
                    composer.startReplaceGroup(658552272)

                    val mod = Modifier
                    val rowModifier = c_2.a
                    val rowAlign = Alignments.rowAlignment
                    val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.start, rowAlign, composer, 48)
                    val hash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifiers.materialize(composer, rowModifier)
                    val factory = UiNodeSetters.nodeFactory
                    // The node is created when inserting and reused otherwise, then receives its
                    // measure policy, local map, key hash and modifier as updates.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdates.update(composer, UiNodeSetters.setMeasurePolicy, measurePolicy)
                    NodeUpdates.update(composer, UiNodeSetters.setLocalMap, localMap)
                    val setKeyHash = UiNodeSetters.setKeyHash
                    // The key hash is written only when inserting or when the remembered value
                    // differs from the current hash.
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        Outlines.updateKeyHash(hash, composer, hash, setKeyHash)
                    }
                    NodeUpdates.update(composer, UiNodeSetters.setModifier, materialized)

                    // 左侧行号
                    val number = (index + 1).toString()
                    val fontFamily = TypefaceFamily.preset
                    val numberSize = Units.sp(12)
                    val numberColor = Colors.color(4289769648L)
                    Texts.text(
                        number, c_2.o(mod, 42f), numberColor, numberSize, null, null, fontFamily, 0L, null,
                        TextAlignment(6), 0L, 0, false, 0, 0, null, null, composer, 3504, 0, 130480
                    )
                    Spacers.spacer(composer, c_2.o(mod, 10f))

                    // 空行用空格占位，保持行高
                    val shown = if (label.length == 0) " " else label
                    val lineSize = Units.sp(12)
                    val lineColor = Colors.color(4279834905L)
                    Texts.text(
                        shown, RowScopes.weight(mod), lineColor, lineSize, null, null, fontFamily, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 130992
                    )
                    // Pairs with startReusableNode and startReplaceGroup above, closing them in
                    // reverse order.
                    composer.end(true)
                    composer.end(false)
                }
                Unit
            }
            1 -> {
                val driver = p2 as SQLiteCursorDriver
                val editTable = p3 as String?
                val query = p4 as SQLiteQuery?
                val program = BoundProgram(query!!)
                (captured as BindableQuery).bindTo(program)
                SQLiteCursor(driver, editTable, query)
            }
            else -> {
                val fontFamily = p1 as TypefaceFamily
                val fontWeight = p2 as FontWeight
                val fontStyle = (p3 as FontStyle).value
                val fontSynthesis = (p4 as FontSynthesis).value
                val intrinsics = captured as TextIntrinsics
                val result = (intrinsics.fontResolver as FontResolver).resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)
                val typeface: Typeface
                // A ResolvedTypeface is used directly; any other result goes into a new tracker
                // linked to the previous trackedTypefaces, and that tracker's initial typeface is
                // returned.
                if (result !is ResolvedTypeface) {
                    // 记录新的解析结果，并取其当前字体
                    val tracker = TypefaceTracker(result, intrinsics.trackedTypefaces)
                    intrinsics.trackedTypefaces = tracker
                    typeface = tracker.initial as Typeface
                } else {
                    typeface = result.value as Typeface
                }
                typeface
            }
        }
    }
}
