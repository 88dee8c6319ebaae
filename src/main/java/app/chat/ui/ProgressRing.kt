package app.chat.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A ring of the given size that fills clockwise with progress (0..1). */
@Composable
fun ProgressRing(progress: Float, size: Dp, color: Color) {
    Canvas(Modifier.size(size), CircularProgressDrawer(progress, color))
}

/** The same ring with its size in dp as an Int. */
@Composable
fun ProgressRing(progress: Float, size: Int, color: Color) = ProgressRing(progress, size.dp, color)
