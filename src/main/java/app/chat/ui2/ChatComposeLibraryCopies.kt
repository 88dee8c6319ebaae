/*
 * Standalone helpers for text layout, selection, saved state and navigation entries, grouped by
 * concern rather than joined in one flow. The layout helpers reuse a cached constrainer, map
 * screen rectangles to text ranges and build a paragraph. The selection helpers move anchor
 * offsets using a boundary function they are given. The argument pushers use bit masks so that no
 * slot is written twice. The composable pair must nest in a fixed order: ProvideEntryOwners calls
 * EntrySaveableStateProvider inside its providers, so viewModel<E2.a_2>() resolves against the
 * entry just provided.
 */
package app.chat.ui2

// Copies of library internals that stood in ChatComposeUtilsKt.kt: compose-foundation's
// MinLinesConstrainer, handwriting-gesture ranges and SelectionAdjustment helpers, compose-ui's
// AndroidParagraph construction, compose-runtime's rememberSaveable and operation arguments, and
// navigation-compose's entry owners. The libraries on the class path hold the built copies, so
// this file stays out of the build.

import android.app.Application
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.view.inputmethod.ExtractedText
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextGranularity
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.util.UUID

// Reuses the previous or last created constrainer when all inputs are unchanged.
internal fun minLinesConstrainerFrom(
    previous: F.b_2?,
    layoutDirection: LayoutDirection,
    inputTextStyle: TextStyle,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver
): F.b_2 {
    // The caller's previous constrainer is tried first. It is reused only if the layout direction
    // is equal, the style is equal, the density value is equal and the resolver is the very same
    // instance.
    if (previous != null && layoutDirection == previous.a_3 && inputTextStyle == previous.b &&
        density.density == previous.c.i && fontFamilyResolver === previous.d
    ) {
        return previous
    }
    // The second choice is the one stored in F.b_2.h, the last constrainer created by any caller,
    // checked with the same four tests.
    val last = F.b_2.h
    if (last != null && layoutDirection == last.a_3 && inputTextStyle == last.b &&
        density.density == last.c.i && fontFamilyResolver === last.d
    ) {
        return last
    }
    // A new constrainer stores the style with defaults resolved for the direction, plus a new
    // Density built from the two scale values.
    val constrainer = F.b_2(
        layoutDirection,
        resolveDefaults(inputTextStyle, layoutDirection),
        Density(density.density, density.fontScale),
        fontFamilyResolver
    )
    // Only the latest constrainer sits in the shared slot. A caller that switches between two
    // settings and passes no previous one therefore builds a new constrainer on every switch.
    F.b_2.h = constrainer
    return constrainer
}

internal fun C.j0_2.rangeForScreenRect(rect: Rect, granularity: TextGranularity): TextRange {
    // If the layout reached through d().a or the coordinates from c() is null, the result is the
    // empty TextRange.Zero.
    val multiParagraph = d()?.a?.multiParagraph
    val coordinates = c()
    return if (multiParagraph != null && coordinates != null) {
        // The rect is shifted by the local position of the screen origin, which turns it into
        // local coordinates. A unit of text counts as covered when its center lies inside the
        // rect.
        multiParagraph.getRangeForRect(
            rect.translate(coordinates.screenToLocal(Offset.Zero)),
            granularity,
            TextInclusionStrategy.ContainsCenter
        )
    } else {
        TextRange.Zero
    }
}

internal fun C.j0_2.rangeForScreenRects(startRect: Rect, endRect: Rect, granularity: TextGranularity): TextRange {
    val startRange = rangeForScreenRect(startRect, granularity)
    // If either rect covers no text, the whole result is empty; the other half is not used on its
    // own.
    if (startRange.collapsed) return TextRange.Zero
    val endRange = rangeForScreenRect(endRect, granularity)
    if (endRange.collapsed) return TextRange.Zero
    // The result is the union of both ranges, so the order of the rects does not matter: (5,9) and
    // (2,4) give (2,9).
    return TextRange(Math.min(startRange.start, endRange.start), Math.max(startRange.end, endRange.end))
}

@Composable
fun <T : Any> rememberSaveableValue(
    vararg inputs: Any?,
    saver: Saver<T, out Any> = autoSaver(),
    key: String? = null,
    init: () -> T
): T {
    var finalKey = key
    // Without a key, the position hash in base 36 is the save key, so the value is restored only
    // at the same place in the composition.
    if (finalKey.isNullOrEmpty()) {
        finalKey = currentCompositeKeyHash.toString(36)
    }
    @Suppress("UNCHECKED_CAST")
    saver as Saver<T, Any>
    val registry = LocalSaveableStateRegistry.current
    // The holder is created once per composition instance. It takes the registry's saved entry run
    // back through saver, or init() when nothing was saved or there is no registry.
    val holder = remember {
        val restored = registry?.consumeRestored(finalKey)?.let { saver.restore(it) }
        X.c_2(saver, registry, finalKey, restored ?: init(), inputs)
    }
    @Suppress("UNCHECKED_CAST")
    val value = ((if (inputs.contentEquals(holder.m)) holder.l else null) ?: init()) as T
    // The X.a_2 effect is rebuilt when any of these keys change, and SideEffect runs it after
    // every composition that completes.
    val effect = remember(holder, saver, registry, finalKey, value, inputs) {
        X.a_2(holder, saver, registry, finalKey, value, inputs)
    }
    SideEffect(effect)
    return value
}

/**
 * Wraps the text, style, spans, resolver and density in a Q0.c_2 and hands it to I0.a_2 together
 * with maxLines, false and the constraints. spanStyles defaults to none.
 */
internal fun buildParagraph(
    text: String,
    style: TextStyle,
    constraints: Constraints,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
    spanStyles: List<AnnotatedString.Range<SpanStyle>> = emptyList(),
    maxLines: Int
): I0.a_2 =
    I0.a_2(Q0.c_2(text, style, spanStyles, emptyList(), fontFamilyResolver, density), maxLines, false, constraints)

internal fun P.D_2.pushIntArgument(parameter: Int, value: Int) {
    // Each parameter owns one bit of r. Parameter 3 gives mask 8, so a second push of 3 finds the
    // bit set and passes a message naming d0().b(3) to O.d_2.W.
    val mask = 1 shl parameter
    val pushed = r
    if ((pushed and mask) != 0) {
        O.d_2.W("Already pushed argument " + d0().b(parameter))
    }
    r = mask or pushed
    // The slot index is o - d0().a + parameter. For example, o 10, d0().a 4 and parameter 1 write
    // n[7].
    n[o - d0().a + parameter] = value
}

internal fun P.D_2.pushObjectArgument(parameter: Int, value: Any?) {
    // Object arguments use the same scheme, with bit set s, array p and base q - d0().b.
    val mask = 1 shl parameter
    val pushed = s
    if ((pushed and mask) != 0) {
        O.d_2.W("Already pushed argument " + d0().c(parameter))
    }
    s = mask or pushed
    p[q - d0().b + parameter] = value
}

internal fun adjustToBoundaries(layout: G.J, boundaryFunction: G.j_2): Selection {
    // When e() is 1 the handles count as crossed. That flag decides which edge each anchor takes
    // and is stored in the Selection.
    val crossed = layout.e() == 1
    val info = layout.d as C1.p_2
    return Selection(
        anchorOnBoundary(info, crossed, true, boundaryFunction),
        anchorOnBoundary(info, crossed, false, boundaryFunction),
        crossed
    )
}

internal fun updateSelectionBoundary(layout: G.J, info: C1.p_2, previous: Selection.AnchorInfo): Selection.AnchorInfo {
    var result = previous
    val isStartHandle = layout.b
    val rawEnd = info.c
    val rawStart = info.b
    // The moving offset is the raw start for a start handle and the raw end otherwise; the other
    // offset stays fixed.
    val currentOffset = if (isStartHandle) rawStart else rawEnd
    // Both lazies compute only when first read. NONE skips locking, since they never leave this
    // call.
    val currentLine = lazy(LazyThreadSafetyMode.NONE, G.q_2(currentOffset, 0, info))
    val otherOffset = if (isStartHandle) rawEnd else rawStart
    val snappedAnchor = lazy(LazyThreadSafetyMode.NONE, G.p_2(info, currentOffset, otherOffset, layout, currentLine))
    // Any selectableId other than 1 goes straight to the snapped anchor.
    if (previous.selectableId != 1L) {
        result = snappedAnchor.value as Selection.AnchorInfo
    } else {
        val previousOffset = info.d
        // An unchanged offset keeps the previous anchor.
        if (currentOffset != previousOffset) {
            val textLayout = info.e as TextLayoutResult
            val previousLine = textLayout.getLineForOffset(previousOffset)
            // A move onto another line snaps to the boundary.
            if ((currentLine.value as Number).toInt() != previousLine) {
                result = snappedAnchor.value as Selection.AnchorInfo
            } else {
                val anchorOffset = previous.offset
                val wordBoundary = textLayout.getWordBoundary(anchorOffset)
                // The selection counts as growing when there is no prior offset (-1) or when the
                // handle moved outward. The xor flips the outward direction when the handle's side
                // and the raw order disagree: a start handle with raw start 3 and end 8 grows when
                // its offset drops below the prior one.
                val expanding = previousOffset == -1 || currentOffset != previousOffset &&
                    (if (isStartHandle xor (rawStart > rawEnd)) currentOffset < previousOffset else currentOffset > previousOffset)
                result = if (expanding) {
                    // While growing, an anchor in the middle of a word follows the raw offset, and
                    // an anchor on a word edge snaps to the boundary.
                    if (anchorOffset != wordBoundary.start && anchorOffset != wordBoundary.end) {
                        info.a(currentOffset)
                    } else {
                        snappedAnchor.value as Selection.AnchorInfo
                    }
                } else {
                    // While shrinking, the anchor always follows the raw offset, so a selection
                    // can shrink back inside a word.
                    info.a(currentOffset)
                }
            }
        }
    }
    return result
}

internal fun anchorOnBoundary(info: C1.p_2, crossed: Boolean, isStart: Boolean, boundaryFunction: G.j_2): Selection.AnchorInfo {
    // The boundary function receives the raw start info.b for the start anchor or the raw end
    // info.c for the end anchor.
    val range = boundaryFunction.a(info, if (isStart) info.b else info.c)
    // Uncrossed, the start anchor takes range.start and the end anchor takes range.end (crossed
    // xor isStart is true, then false); crossed handles swap both.
    val offset = if (crossed xor isStart) range.start else range.end
    return info.a(offset)
}

/**
 * Keeps selectableId and takes the bidi direction at the new offset from the layout in info.e.
 */
internal fun Selection.AnchorInfo.copyWithOffset(info: C1.p_2, offset: Int): Selection.AnchorInfo =
    Selection.AnchorInfo((info.e as TextLayoutResult).getBidiRunDirection(offset), offset, selectableId)

@Composable
fun D2.k_2.ProvideEntryOwners(saveableStateHolder: SaveableStateHolder, content: @Composable () -> Unit) {
    // The entry itself is provided as the view model store, lifecycle and saved-state owner for
    // everything composed inside.
    CompositionLocalProvider(
        LocalViewModelStoreOwner provides this,
        LocalLifecycleOwner provides this,
        LocalSavedStateRegistryOwner provides this
    ) {
        saveableStateHolder.EntrySaveableStateProvider(content)
    }
}

@Composable
fun SaveableStateHolder.EntrySaveableStateProvider(content: @Composable () -> Unit) {
    val viewModel = viewModel<E2.a_2>()
    // Held as a weak reference so the view model does not keep the holder alive. It is reassigned
    // on every recomposition.
    viewModel.d = WeakReference(this)
    // viewModel.c is the key, so saved state is tied to that view model instance and returns when
    // the same entry comes back.
    SaveableStateProvider(viewModel.c, content)
}
