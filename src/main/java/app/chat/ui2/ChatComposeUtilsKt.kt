/*
 * Builds the chat composer's Compose UI and the small helpers it and nearby code rely on.
 * ChatInputBar does not own the draft: the caller passes value and receives every edit through
 * onValueChange, while the bar keeps only local flags for the emoji panel and attachment sheet
 * plus the last TextFieldValue it produced. Emoji picks, sheet picks, voice presses and sends all
 * leave through callbacks. Alongside sit numeric coercion, code-point classification, content-URI
 * copying into app files under sanitized or random names, RecyclerView scrollbar arithmetic, IME
 * extracted-text conversion and a text-file preview dialog. Top-level vars cache a built vector
 * icon and reflective Media3 handles, and prepareScaleAndRotateReflection must fill the handles
 * before anything reads them.
 */
@file:JvmName("ChatComposeUtilsKt")

package app.chat.ui2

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
import com.sybeto.app.util.AttachUtils as L10n
import app.preview.FileOpenContent as FilePreviewBody
import app.preview.FilePreviewLoader
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.ChatColors
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.util.UUID
import com.sybeto.app.R

/**
 * Icon caches live for the whole process; deleteIcon stores its vector in deleteIconCache on the
 * first read and returns that same instance afterwards.
 */
var iconCache: ImageVector? = null
var deleteIconCache: ImageVector? = null
var spareIconCache: ImageVector? = null

/**
 * Set by prepareScaleAndRotateReflection, each one only once its own lookup succeeds, so a failed
 * lookup can leave the later ones null.
 */
var scaleRotateBuilderConstructor: Constructor<*>? = null
var setRotationDegreesMethod: Method? = null
var buildMethod: Method? = null

/**
 * Coerces this value to be within the specified range.
 *
 * @returns this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 * @throws IllegalArgumentException if [minimumValue] is greater than [maximumValue].
 */
public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Equal bounds are allowed and yield that bound; for example 15.coerceIn(0, 10) returns 10 and
    // -3.coerceIn(0, 10) returns 0.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Coerces this value to be within the specified range.
 *
 * @returns this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 * @throws IllegalArgumentException if [minimumValue] is greater than [maximumValue].
 */
public fun Long.coerceIn(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Coerces this value to be within the specified range.
 *
 * @returns this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 * @throws IllegalArgumentException if [minimumValue] is greater than [maximumValue].
 */
public fun Double.coerceIn(minimumValue: Double, maximumValue: Double): Double {
    // NaN fails every comparison, so a NaN receiver comes back unchanged and NaN bounds never
    // trigger the exception.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Coerces this value to be within the specified range.
 *
 * @returns this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 * @throws IllegalArgumentException if [minimumValue] is greater than [maximumValue].
 */
public fun Float.coerceIn(minimumValue: Float, maximumValue: Float): Float {
    // NaN behaves as in the Double overload: a NaN receiver or a NaN bound passes every check
    // untouched.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Ensures that this value lies in the specified range [range].
 *
 * @return this value if it lies in the range, or [range] start if this value is less than start, or [range] end if this value is greater than end.
 */
public fun Float.coerceIn(range: ClosedFloatingPointRange<Float>): Float {
    // An empty range includes one whose start exceeds its end, such as 1f..0f, and it throws
    // before any comparison.
    if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
    // Comparisons use the range's own lessThanOrEquals. For 0f..1f, the value 1.5f hits the second
    // branch and returns 1f. Exactly 0f fails the strict half of the first branch and is returned
    // as is. NaN matches neither branch.
    return when {
        range.lessThanOrEquals(this, range.start) && !range.lessThanOrEquals(range.start, this) -> range.start
        range.lessThanOrEquals(range.endInclusive, this) && !range.lessThanOrEquals(this, range.endInclusive) -> range.endInclusive
        else -> this
    }
}

/**
 * Returns the larger of two values.
 */
public fun max(a: Float, b: Float): Float =
    if (a < b) b else a

/**
 * Returns the smaller of two values.
 */
public fun min(a: Float, b: Float): Float =
    if (a > b) b else a

/**
 * Checks that [toIndex] is not greater than [size].
 */
internal fun checkToIndex(toIndex: Int, size: Int) {
    // A toIndex equal to size passes, since it is an exclusive end.
    if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}

/**
 * Compares this value with the specified value for equality.
 */
internal fun Int.areIntsEqual(other: Int) = this == other

/**
 * Returns a range from this value up to but excluding the specified [to] value.
 *
 * This value must be less than or equal to [to], otherwise the returned range will be empty. If [to] is less than or equal to the minimum [Int]
 * value, then the returned range will be empty.
 */
public infix fun Int.until(to: Int): IntRange {
    // Without this guard, to - 1 would overflow to Int.MAX_VALUE and turn an empty range into a
    // huge one; otherwise 0 until 5 gives 0..4 and 5 until 5 gives the empty 5..4.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return this .. (to - 1).toInt()
}

/**
 * Clears the half-open slice fromIndex until toIndex; fromIndex >= toIndex does nothing, and an
 * index outside the array throws ArrayIndexOutOfBoundsException.
 */
internal fun <T> Array<T?>.fillNulls(fromIndex: Int, toIndex: Int) {
    for (index in fromIndex until toIndex) {
        this[index] = null
    }
}

/**
 * The Double is narrowed to Float first, so any digits beyond Float precision are lost before
 * packing.
 */
internal fun Double.packDoubleToLong(): Long =
packFloatToLong(toFloat(), 4294967296L)

/**
 * Large Ints lose precision too, because Float keeps a 24-bit significand: 16777217 packs the same
 * as 16777216.
 */
internal fun Int.packIntToLong(): Long = packFloatToLong(toFloat(), unitType = 4294967296L)

// Packs the float's bits into the low 32 bits, next to the given unit-type mask.
internal fun packFloatToLong(value: Float, unitType: Long) =
(unitType or (value.toBits().toLong() and 0xFFFFFFFFL))

/**
 * Returns `true` if this code point is whitespace or a non-breaking space.
 */
internal fun Int.isWhitespaceOrNbsp(): Boolean {
    // Character.isWhitespace is false for U+00A0, which is why it is tested separately; other
    // non-breaking spaces such as U+202F still return false.
    return Character.isWhitespace(this) || this == 0xA0
}

/**
 * Returns `true` if this code point is a whitespace character that allows breaking.
 * This function returns `true` if one of the following specific conditions is met:
 *  * This code point is whitespace.
 *  * This code point is not non-breaking whitespace.
 *  * This code point is not line-separator such as `'\n'`.
 *
 * See also [Character.getType]
 */
internal fun Int.isBreakableWhitespace(): Boolean {
    // For example, ' ' and '\t' are breakable. '\n' is a control character, not a LINE_SEPARATOR,
    // so it needs its own check, while U+2028 and U+2029 are caught by the type tests.
    if (Character.isWhitespace(this)) {
        val type = Character.getType(this)
        // breakable only if white space except for LINE SEPARATOR and PARAGRAPH SEPARATOR
        // and except for line-separator such as '\n'.
        return type != Character.LINE_SEPARATOR.toInt() &&
            type != Character.PARAGRAPH_SEPARATOR.toInt() &&
            this != '\n'.code
    }
    // Anything that is not whitespace, including U+00A0, is not breakable here.
    return false
}

internal fun Int.isPunctuationCodePoint(): Boolean {
    // Seven punctuation categories count: '-' (dash), '(' (start), '_' (connector) and '!' (other)
    // return true, while currency such as '$' and math symbols such as '+' return false.
    val type = Character.getType(this)
    return type == Character.OTHER_PUNCTUATION.toInt() ||
        type == Character.DASH_PUNCTUATION.toInt() ||
        type == Character.END_PUNCTUATION.toInt() ||
        type == Character.INITIAL_QUOTE_PUNCTUATION.toInt() ||
        type == Character.FINAL_QUOTE_PUNCTUATION.toInt() ||
        type == Character.START_PUNCTUATION.toInt() ||
        type == Character.CONNECTOR_PUNCTUATION.toInt()
}

/**
 * `true` when the unit-type bits of a packed value are all zero.
 */
internal val Long.isEmptyPacked: Boolean get() = ((this and 0xFF00_0000_00L) == 0L)

/**
 * Returns `true` if this [String] contains at least one letter or non-ASCII character.
 */
internal fun String.containsLetter(): Boolean = any { it.code >= 128 || it.isLetter() }

/**
 * Create a SQLite trigger name with the given tableName and triggerType.
 */
internal fun createTriggerName(tableName: String, triggerType: String) =
    "`room_table_modification_trigger_${tableName}_$triggerType`"

/**
 * Base function which creates the error message that matches what is thrown when collectAsState
 * is used.
 */
internal fun <T> unsavableStateMessage(value: T) =
    "$value cannot be saved using the current " +
        "SaveableStateRegistry. The default implementation only supports types which can be stored " +
        "inside the Bundle. Please consider implementing a custom Saver for this class and pass it " +
        "to rememberSaveable()."

/**
 * Returns `true` if [current] equals [other], or if [current] is [other] wrapped in one pair of
 * enclosing parentheses.
 */
public fun isParenthesizedEqual(current: String, other: String?): Boolean {
    // A null other never matches, since it fails both this test and the final string comparison.
    if (current == other) {
        return true
    }
    // An empty current cannot hold the required outer pair.
    if (current.isEmpty()) {
        return false
    }
    // depth counts open parentheses, and it may first fall back to zero only at the last
    // character, so the leading '(' pairs with the trailing ')'.
    var depth = 0
    for (index in current.indices) {
        val ch = current[index]
        // There must be at least one outer parenthesis and it must start the expression.
        if (index == 0 && ch != '('){
            // For example, "a(b)" is rejected at its first character.
            return false
        }

        when (ch) {
            '(' -> depth++
            ')' -> {
                // "(a)(b)" reaches depth 0 at index 2, which is not its last index, so it is
                // rejected; "(a)" reaches 0 only at its last index 2 and passes.
                depth--
                if (depth == 0 && index != current.length -1){
                    // The last parenthesis must close the expression.
                    return false
                }
            }
        }
    }
    // Unbalanced input such as "((a)" ends with depth 1 and is rejected.
    if (depth != 0){
        return false
    }
    // Only one pair is stripped and the inside is trimmed: "( a )" equals "a", and "((a))" equals
    // "(a)" but not "a".
    return current.substring(1, current.length -1).trim() == other
}

internal fun String.sanitizeFileName(): String {
    // Directory parts are dropped by cutting after the last '/' or '\'. Control characters and
    // <>:"/\|?* become '_', surrounding spaces and then dots are removed, and the result is cut to
    // 120 characters. So "../docs/re:port.pdf" becomes "re_port.pdf", and ".." becomes empty.
    val s = this.substringAfterLast('/').substringAfterLast('\\')
        .replace("[\\x00-\\x1F<>:\"/\\\\|?*]".toRegex(), "_")
        .trim()
        .trim('.')
        .take(120)
    return s
}

/**
 * Returns a File that did not exist when checked; nothing is created, so the caller must write to
 * it.
 */
internal fun ensureUniqueInDir(dir: File, fileName: String): File {
    var f = File(dir, fileName)
    if (!f.exists()) return f
    // A dot at index 0 is not treated as an extension separator, so ".profile" becomes
    // ".profile(1)". "a.txt" becomes "a(1).txt", then "a(2).txt", and so on until a free name is
    // found.
    val dot = fileName.lastIndexOf('.')
    val base = if (dot > 0) fileName.substring(0, dot) else fileName
    val ext = if (dot > 0) fileName.substring(dot) else ""
    var i = 1
    while (f.exists()) {
        f = File(dir, "$base($i)$ext")
        i++
    }
    return f
}

public fun wrapFailure(exception: Throwable): Result<Nothing> = Result.failure(exception)

@JvmName("throwIfFailure")
internal fun Result<*>.throwIfFailure() {
    // A success is a no-op; a failure rethrows the exact stored exception.
    exceptionOrNull()?.let { throw it }
}

/**
 * Works like the close step of Closeable.use. With no pending cause, a close failure propagates.
 * Otherwise it is attached to the cause as suppressed and swallowed here, and this function does
 * not throw the cause itself.
 */
public inline fun Closeable?.closeWithException(cause: Throwable?) {
    when {
        this == null -> {}
        cause == null -> close()
        else ->
            try {
                close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
    }
}

/**
 * Returns the written file, or null when the resolver yields no stream or the copy produced zero
 * bytes; copy errors delete the partial file and are rethrown.
 */
internal fun Application.copyUriToFile(uri: Uri, file: File): File? {
    val input: InputStream? = contentResolver.openInputStream(uri)
    if (input == null) {
        return null
    }
    try {
        // use closes both streams even when copying throws; data moves in 128 KiB chunks.
        input.use { stream ->
            file.outputStream().use { it ->
                stream.copyTo(it, 131072)
            }
        }
    } catch (e: Throwable) {
        file.delete()
        throw e
    }
    // An empty result counts as failure, so a zero-length source leaves no file behind.
    return if (file.length() > 0) {
        file
    } else {
        file.delete()
        null
    }
}

/**
 * Null when the resolver returns no cursor, the DISPLAY_NAME column is missing, the cursor has no
 * rows, or the query throws.
 */
internal fun Application.queryDisplayName(uri: Uri): String? = runCatching {
    val cursor = this@queryDisplayName.contentResolver.query(uri, null, null, null, null)
    cursor?.use {
        val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        // moveToFirst must succeed before reading, and only the first row is used.
        if (idx >= 0 && cursor.moveToFirst()) {
            cursor.getString(idx)
        } else {
            null
        }
    }
}.getOrNull()

// Copies into [dir] under a random name that keeps the display name's extension.
internal fun Application.copyUriIntoDirectory(uri: Uri, dir: File): File? =
    runCatching {
        // Any exception in this block, including one rethrown by copyUriToFile, ends as null
        // through runCatching.
        if (!dir.exists()) dir.mkdirs()

        val displayName = queryDisplayName(uri)
        // "photo.JPG" yields "JPG" with its case kept; a name with no dot, or no display name at
        // all, yields "" and falls back to the MIME type.
        var ext = (displayName ?: "").substringAfterLast('.', "")
        if (ext.isBlank()) {
            val type = contentResolver.getType(uri)
            // "image/png" gives "png", a type without '/' is used whole, and an unknown type gives
            // "bin".
            ext = if (type != null) type.substringAfterLast('/', type) else "bin"
        }

        // The stored name is "in_" plus the first 16 hex digits of a random UUID, so the source's
        // own name never reaches the file system.
        val fileName = "in_${UUID.randomUUID().toString().replace("-", "").take(16)}.$ext"
        val dest = File(dir, fileName)
        copyUriToFile(uri, dest)
    }.getOrNull()

// Keeps the original name, sanitized and made unique within [dir].
internal fun Application.copyUriToNamedFile(uri: Uri, dir: File): File? =
    runCatching {
        // Failure handling matches copyUriIntoDirectory: any exception becomes null.
        if (!dir.exists()) dir.mkdirs()
        val displayName = queryDisplayName(uri)

        val safe = (displayName ?: "").sanitizeFileName()
        // A missing or fully stripped name falls back to a timestamped name with no extension.
        val chosen = safe.ifBlank { "file_${System.currentTimeMillis()}" }
        // A collision gains a "(n)" suffix before the extension instead of overwriting the
        // existing file.
        val dest = ensureUniqueInDir(dir, chosen)

        copyUriToFile(uri, dest)
    }.getOrNull()

/**
 * Returns `true` if the [length] elements of this array starting at [fromIndex] equal the
 * elements of [rhs].
 */
inline fun <T> Array<T>.arrayRangeEquals(fromIndex: Int, length: Int, rhs : List<T>): Boolean {
    // Differing lengths fail before any element is read; elements compare with ==, and fromIndex +
    // length must stay inside the array.
    if(length != rhs.size) return false;
    for(i in 0 until length){
        if(this[fromIndex + i] != rhs[i])
            return false
    }
    return true
}


internal inline fun<T> Array<T>.arrayToString(fromIndex: Int, length: Int, i : T): String {
    // The initial capacity is a guess of two brackets plus three characters per element;
    // StringBuilder grows as needed.
    return StringBuilder(2 + length * 3).apply {
        append("[")
        for (index in 0 until length) {
            if (index > 0) {
                append(", ")
            }

            // The owning collection is printed by name instead of recursing into it.
            if (this@arrayToString[fromIndex + index] === i) {
                append("(this Collection)")
            }
            else {
                append(this@arrayToString[fromIndex + index])
            }
        }
        append("]")
    }.toString()
}

/**
 * Reports the whole text as the IME's extracted text, with offsets relative to its start.
 */
internal fun TextFieldValue.toExtractedText(): ExtractedText {
    val extractedText = ExtractedText()
    extractedText.text = text
    extractedText.startOffset = 0
    extractedText.partialEndOffset = text.length
    // A partialStartOffset of -1 tells the IME that the full text replaces what it had, rather
    // than a changed span.
    extractedText.partialStartOffset = -1
    // min and max normalise a backwards selection, so a drag from 5 back to 2 reports start 2 and
    // end 5.
    extractedText.selectionStart = selection.min
    extractedText.selectionEnd = selection.max
    // Text without a newline is flagged single-line: "hi" sets FLAG_SINGLE_LINE, and "a\nb" sets
    // no flags.
    extractedText.flags = if ('\n' in text) 0 else ExtractedText.FLAG_SINGLE_LINE
    return extractedText
}

 /**
  * Keeps first, and last becomes the last reachable value: 1..10 step 3 yields 1, 4, 7, 10, while
  * step 4 yields 1, 5, 9. A zero or negative step throws.
  */
 infix fun IntRange.step(step: Int): IntProgression {
    if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
    // For an IntRange, this.step is 1, so the new step is used as given.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

/**
 * Returns the length of the scrollbar thumb, in the same units that computeScrollRange uses for
 * the track.
 */
internal fun computeScrollExtent(
    state: RecyclerView.State,
    orientation: OrientationHelper,
    startChild: View?,
    endChild: View?,
    lm: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    // With no laid-out children, no items, or a missing edge child, all three scroll helpers
    // report 0.
    if (lm.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null) {
        return 0
    }
    if (!smoothScrollbarEnabled) {
        // Without smooth scrolling the unit is items: visible children at positions 3 through 7
        // give an extent of 5.
        return Math.abs(lm.getPosition(startChild) - lm.getPosition(endChild)) + 1
    }
    // With smooth scrolling the unit is pixels: the span from the start child's decorated start to
    // the end child's decorated end, capped at the layout's usable space.
    val extend = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)
    return Math.min(orientation.totalSpace, extend)
}

/**
 * Estimates how far the content has scrolled, in the same units as computeScrollExtent and
 * computeScrollRange.
 */
internal fun computeScrollOffset(
    state: RecyclerView.State,
    orientation: OrientationHelper,
    startChild: View?,
    endChild: View?,
    lm: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
    reverseLayout: Boolean
): Int {
    if (lm.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null) {
        return 0
    }
    // The start and end children may arrive in either order, so their positions are sorted first.
    val minPosition = Math.min(lm.getPosition(startChild), lm.getPosition(endChild))
    val maxPosition = Math.max(lm.getPosition(startChild), lm.getPosition(endChild))
    // In a reversed layout, items before the viewport are counted from the end: 20 items with 7 as
    // the highest visible position leave 12 before it.
    val itemsBefore = if (reverseLayout) {
        Math.max(0, state.itemCount - maxPosition - 1)
    } else {
        Math.max(0, minPosition)
    }
    if (!smoothScrollbarEnabled) {
        return itemsBefore
    }
    // Smooth mode averages child size over the visible span: 500 px over positions 3 through 7 is
    // 100 px per item, so 3 items before give 300.
    val laidOutArea = Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))
    val itemRange = Math.abs(lm.getPosition(startChild) - lm.getPosition(endChild)) + 1
    val avgSizePerRow = laidOutArea.toFloat() / itemRange
    // The extra term adds how far the first child has scrolled past the start padding: with
    // padding 0 and the child starting at -40 px, 300 becomes 340.
    return Math.round(itemsBefore * avgSizePerRow + (orientation.startAfterPadding - orientation.getDecoratedStart(startChild)))
}

/**
 * Returns the total scrollable length, against which offset and extent are measured.
 */
internal fun computeScrollRange(
    state: RecyclerView.State,
    orientation: OrientationHelper,
    startChild: View?,
    endChild: View?,
    lm: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    if (lm.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null) {
        return 0
    }
    if (!smoothScrollbarEnabled) {
        // In item units, the range is the item count.
        return state.itemCount
    }
    val laidOutArea = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)
    val laidOutRange = Math.abs(lm.getPosition(startChild) - lm.getPosition(endChild)) + 1
    // Smooth mode projects the average visible item size over all items: 500 px across 5 visible
    // items with 20 items in total gives 2000.
    return (laidOutArea.toFloat() / laidOutRange * state.itemCount).toInt()
}


/**
 * Built on the first read and then served from deleteIconCache.
 */
val deleteIcon: ImageVector
    get() {
        deleteIconCache?.let { return it }
        val builder = ImageVector.Builder(
            name = "Outlined.Delete",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = false
        )
        // The first subpath traces a rectangle from x 8 to 16 and y 9 to 19, then a lid strip
        // spanning x 5 to 19 and y 3 to 6. The second draws the body from x 6 to 18 and y 7 to 21
        // with rounded bottom corners. The inner rectangle winds opposite to the body, so the
        // default non-zero fill leaves it hollow.
        val path = PathBuilder().apply {
            moveTo(16f, 9f)
            verticalLineToRelative(10f)
            horizontalLineTo(8f)
            verticalLineTo(9f)
            horizontalLineToRelative(8f)
            moveToRelative(-1.5f, -6f)
            horizontalLineToRelative(-5f)
            lineToRelative(-1f, 1f)
            horizontalLineTo(5f)
            verticalLineToRelative(2f)
            horizontalLineToRelative(14f)
            verticalLineTo(4f)
            horizontalLineToRelative(-3.5f)
            lineToRelative(-1f, -1f)
            close()
            moveTo(18f, 7f)
            horizontalLineTo(6f)
            verticalLineToRelative(12f)
            curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
            horizontalLineToRelative(8f)
            curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
            verticalLineTo(7f)
            close()
        }
        builder.addPath(pathData = path.nodes, fill = SolidColor(Color.Black))
        return builder.build().also { deleteIconCache = it }
    }

// Returns -1 when the point lies outside the line's bounds widened by the gesture margin.
internal fun MultiParagraph.lineForHandwritingGesture(point: Offset, viewConfiguration: ViewConfiguration?): Int {
    // With no ViewConfiguration the margin is 0, and the point must fall inside the line box,
    // edges included.
    val lineMargin = viewConfiguration?.handwritingGestureLineMargin ?: 0f
    val line = getLineForVerticalPosition(point.y)
    // For a line spanning y 100 to 140 with a margin of 16, y 90 is accepted and y 160 is
    // rejected; x must stay within -16 to width + 16.
    if (point.y < getLineTop(line) - lineMargin || point.y > getLineBottom(line) + lineMargin ||
        point.x < -lineMargin || point.x > width + lineMargin
    ) {
        return -1
    }
    return line
}

/**
 * An absent key and a key mapped to null both give null, so callers cannot tell them apart.
 */
internal fun <T> SemanticsConfiguration.valueOrNull(key: SemanticsPropertyKey<T>): T? =
    getOrElseNullable(key) { null }


/**
 * A density and font scale of 1 make 1.dp equal one pixel and 1.sp equal 1.dp.
 */
fun unitDensity(): Density = Density(1f, 1f)

/**
 * Loads the Media3 ScaleAndRotateTransformation.Builder class by name and caches its no-arg
 * constructor, setRotationDegrees(float) and build() in the top-level vars; it throws if the class
 * or a method is absent.
 */
@Throws(ClassNotFoundException::class, NoSuchMethodException::class)
fun prepareScaleAndRotateReflection() {
    // After one full success, this check fails and later calls do nothing.
    if (scaleRotateBuilderConstructor == null || setRotationDegreesMethod == null || buildMethod == null) {
        val builderClass = Class.forName("androidx.media3.effect.ScaleAndRotateTransformation\$Builder")
        scaleRotateBuilderConstructor = builderClass.getConstructor()
        setRotationDegreesMethod = builderClass.getMethod("setRotationDegrees", Float::class.javaPrimitiveType)
        buildMethod = builderClass.getMethod("build")
    }
}

// At a line's start or end the paragraph direction is compared, elsewhere the neighbouring run.
internal fun TextLayoutResult.isBidiBoundary(offset: Int): Boolean {
    // Offsets at a line's start or end skip the offset - 1 lookup, so offset 0 never reads a run
    // before the text.
    val line = getLineForOffset(offset)
    // getLineEnd with visibleEnd false counts trailing whitespace as part of the line, so an
    // offset before a trailing space is still mid-line.
    return if (offset != getLineStart(line) && offset != getLineEnd(line, false)) {
        getBidiRunDirection(offset) != getBidiRunDirection(offset - 1)
    } else {
        getParagraphDirection(offset) != getBidiRunDirection(offset)
    }
}

/**
 * clip = true with the given shape crops drawing, including any background added after this
 * modifier, to that shape.
 */
fun Modifier.clipShape(shape: Shape): Modifier = graphicsLayer(shape = shape, clip = true)

/**
 * Uses graphicsLayer's default rectangle shape, cropping drawing to the layout bounds.
 */
fun Modifier.clipBounds(): Modifier = graphicsLayer(clip = true)

@Composable
fun AttachOption(iconRes: Int, label: String, onClick: () -> Unit) {
    // Each tile keeps its own flag, so a tile that scrolls out of the lazy grid and back starts
    // again at 0.6 and animates once more.
    val appeared = remember { mutableStateOf(false) }
    // Keyed on Unit, the effect runs once each time the tile enters composition, flipping the
    // target so the 260 ms animation to full size begins.
    LaunchedEffect(Unit) {
        appeared.value = true
    }
    val scale = animateFloatAsState(
        targetValue = if (appeared.value) 1.0f else 0.6f,
        animationSpec = tween(260),
        label = "attachScale"
    )
    Column(
        modifier = Modifier
            .padding(vertical = 12.dp)
            .fillMaxWidth()
            .scale(scale.value)
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Surface(
            modifier = Modifier.size(56.dp),
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.surfaceVariant
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(painter = painterResource(iconRes), contentDescription = label)
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(text = label, color = ChatColors.HintText, fontSize = 12.sp)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttachSheet(onDismiss: () -> Unit, onPick: (String) -> Unit) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = MaterialTheme.colorScheme.surface
    ) {
        // Picks are forwarded untouched; closing the sheet after a pick is left to onPick.
        AttachSheetContent(onDismiss = onDismiss, onPick = onPick)
    }
}

/** The asset file's lookup key, e.g. "chat.voice" → its text in lang/zh.lang. */
private fun L10n.tr(key: String): String = label(key)

/** The attachment tiles of data/attach.json, four to a row; a tap picks the tile's target. */
@Composable
fun AttachSheetContent(onDismiss: () -> Unit, onPick: (String) -> Unit) {
    val context = LocalContext.current
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // Each entry's icon name is resolved to a drawable id at runtime through getIdentifier,
        // which yields 0 when no drawable of that name exists; a tap reports entry.target, not the
        // label.
        items(L10n.attachments) { entry ->
            val iconRes = context.resources.getIdentifier(entry.icon, "drawable", context.packageName)
            AttachOption(iconRes, L10n.label(entry.labelKey)) { onPick(entry.target) }
        }
    }
}

/** One cell per emoji of data/emoji.json; a tap appends it to the input. */
fun LazyGridScope.emojiItems(onPick: (String) -> Unit) {
    // Each string from L10n.emoji is shown and passed on whole, so a multi-character emoji
    // sequence arrives as one pick.
    items(L10n.emoji) { emoji ->
        Box(
            Modifier.height(36.dp).clickable { onPick(emoji) },
            contentAlignment = Alignment.Center
        ) {
            Text(text = emoji, fontSize = 22.sp)
        }
    }
}

@Composable
fun SendButton(onClick: () -> Unit) {
    // Clipping comes before the background, so the accent colour follows the 6 dp corners; the
    // padding after clickable makes the whole pill tappable.
    Box(
        modifier = Modifier
            .padding(start = 4.dp)
            .clipShape(RoundedCornerShape(6.dp))
            .background(ChatColors.Accent)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = L10n.tr("chat.send"), color = Color.White, fontSize = 14.sp)
    }
}

/**
 * Value comes in from the caller, and every edit, emoji pick, attachment pick and send goes back
 * out through the callbacks.
 */
@Composable
fun ChatInputBar(
    value: String,
    onValueChange: (String) -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
    voiceMode: Boolean,
    onToggleVoice: () -> Unit,
    onTalkStart: () -> Unit,
    onTalkRelease: () -> Unit,
    onTalkCancel: () -> Unit,
    recording: Boolean,
    onAttachmentPick: (String) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Local UI state only; it resets when the bar leaves composition.
    val showEmoji = remember { mutableStateOf(false) }
    val showAttachSheet = remember { mutableStateOf(false) }
    // The sheet is composed only while this flag is set; dismissing clears it, and a pick clears
    // it and then forwards the target.
    if (showAttachSheet.value) {
        AttachSheet(
            onDismiss = { showAttachSheet.value = false },
            onPick = {
                showAttachSheet.value = false
                onAttachmentPick(it)
            }
        )
    }
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
    ) {
        HorizontalDivider(thickness = 0.6.dp, color = MaterialTheme.colorScheme.outlineVariant)
        // The insets are the union of the keyboard and the navigation bar, so the row sits above
        // whichever is taller.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.ime.union(WindowInsets.navigationBars))
                .padding(horizontal = 6.dp, vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(if (voiceMode) R.drawable.ic_keyboard else R.drawable.ic_voice),
                contentDescription = L10n.tr(if (voiceMode) "chat.keyboard" else "chat.voice"),
                modifier = Modifier
                    .size(40.dp)
                    .clipShape(CircleShape)
                    .clickable {
                        // Switching between voice and text also closes the emoji panel.
                        showEmoji.value = false
                        onToggleVoice()
                    }
                    .padding(9.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
            // weight(1f) gives the talk button or text field whatever space the fixed 40 dp icons
            // leave.
            Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                if (voiceMode) {
                    TalkButton(recording, onTalkStart, onTalkRelease, onTalkCancel)
                } else {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .clipShape(RoundedCornerShape(6.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The placeholder is drawn beneath the field in the same Box and
                        // disappears once value is non-empty.
                        if (value.isEmpty()) {
                            Text(
                                text = L10n.tr("chat.input.placeholder"),
                                color = ChatColors.HintText,
                                fontSize = 15.sp
                            )
                        }
                        // A draft the app changed (a picked @mention, an emoji) puts the cursor at its end.
                        val typed = remember { mutableStateOf(TextFieldValue()) }
                        // When the caller's value equals the last typed text, the field keeps its
                        // own selection and composition; otherwise it is rebuilt with the cursor
                        // at the end. For example, "hi" plus a picked emoji of two UTF-16 units
                        // puts the cursor at 4.
                        val field = if (typed.value.text == value) typed.value else TextFieldValue(value, TextRange(value.length))
                        // The full TextFieldValue is recorded before the text is reported, which
                        // is what lets the comparison above recognise the user's own edits.
                        BasicTextField(
                            value = field,
                            onValueChange = { typed.value = it; onValueChange(it.text) },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = LocalTextStyle.current.copy(
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 15.sp
                            ),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Send
                            ),
                            keyboardActions = KeyboardActions(onSend = {
                                onSend()
                                keyboardController?.hide()
                            }),
                            maxLines = 4,
                            cursorBrush = SolidColor(ChatColors.Accent)
                        )
                    }
                }
            }
            Icon(
                painter = painterResource(R.drawable.ic_emoji),
                contentDescription = L10n.tr("chat.emoji"),
                modifier = Modifier
                    .size(40.dp)
                    .clipShape(CircleShape)
                    .clickable {
                        // Opening the emoji panel hides the soft keyboard, and a second tap closes
                        // the panel without bringing the keyboard back.
                        keyboardController?.hide()
                        showEmoji.value = !showEmoji.value
                    }
                    .padding(9.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
            Spacer(Modifier.width(2.dp))
            Icon(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = L10n.tr("chat.more"),
                modifier = Modifier
                    .size(40.dp)
                    .clipShape(CircleShape)
                    .clickable {
                        // The more button hides both the keyboard and the emoji panel before
                        // raising the attachment sheet.
                        keyboardController?.hide()
                        showEmoji.value = false
                        showAttachSheet.value = true
                    }
                    .padding(9.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
            // The send button shows only in text mode with non-whitespace text; the IME Send
            // action calls onSend without this check.
            AnimatedVisibility(
                visible = !value.isBlank() && !voiceMode,
                enter = scaleIn(tween(120)) + fadeIn(tween(120)),
                exit = fadeOut(tween(90))
            ) {
                SendButton(onClick = {
                    onSend()
                    keyboardController?.hide()
                })
            }
        }
        // The panel slides in from its own height below, and picks append to the caller's value
        // rather than inserting at the cursor.
        AnimatedVisibility(
            visible = showEmoji.value,
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut()
        ) {
            EmojiPanel(onPick = { onValueChange(value + it) })
        }
    }
}

@Composable
fun EmojiPanel(onPick: (String) -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(vertical = 8.dp)
    ) {
        // Eight columns in a fixed 190 dp scrolling grid, inside a column padded above the
        // navigation bar.
        LazyVerticalGrid(
            columns = GridCells.Fixed(8),
            modifier = Modifier
                .fillMaxWidth()
                .height(190.dp)
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            emojiItems(onPick)
        }
    }
}


/**
 * The recording flag changes only the colour and label; starting and stopping are left to the
 * callbacks.
 */
@Composable
fun TalkButton(recording: Boolean, onPressStart: () -> Unit, onRelease: () -> Unit, onCancel: () -> Unit) {
    val background = if (recording) ChatColors.AccentActive else MaterialTheme.colorScheme.surfaceVariant
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clipShape(RoundedCornerShape(6.dp))
            .background(background)
            .pointerInput(Unit) {
                // onPress calls onPressStart at touch-down, then tryAwaitRelease suspends until
                // the finger lifts (true, so onRelease runs) or the gesture is cancelled (false,
                // so onCancel runs).
                detectTapGestures(
                    onPress = {
                        onPressStart()
                        if (tryAwaitRelease()) onRelease() else onCancel()
                    }
                )
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = L10n.tr(if (recording) "chat.talk.release" else "chat.talk.hold"),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 15.sp
        )
    }
}

/**
 * Shows a file's text in a full-width dialog, loading it inside a coroutine and splitting it into
 * lines for a lazy list.
 */
@Composable
fun TextFilePreviewDialog(file: File, title: String?, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Keyed on the path, so a different file starts again from null, which FilePreviewBody
    // receives while loading.
    val content = remember(file.absolutePath) { mutableStateOf<String?>(null) }
    // Changing the path cancels any running load and starts a new one.
    LaunchedEffect(file.absolutePath) {
        // Capped and GBK-aware, read on the IO dispatcher.
        FilePreviewLoader(file, content).load()
    }
    val text = content.value
    // Null text gives no lines; each '\n' starts a new line, so a trailing newline yields an empty
    // last line and "\r\n" text keeps its '\r'.
    val lines = remember(text) { text?.split('\n') ?: emptyList() }
    val listState = rememberLazyListState()
    // usePlatformDefaultWidth = false lets the dialog span the screen instead of the platform's
    // default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The title falls back to the file's name when the caller passes null.
        FilePreviewBody(text, listState, lines, onDismiss, context, file, title ?: file.name)
    }
}

