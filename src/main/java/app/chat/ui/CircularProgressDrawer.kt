/*
 * Draws a two-layer ring into a DrawScope. Both arcs share one inset rectangle and one stroke
 * width, so the filled arc lies exactly over the track.
 */
package app.chat.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/** Circular progress ring: a faint full track plus an arc that fills clockwise from the top. */
class CircularProgressDrawer(
    val fraction: Float,
    val color: Color
) : Function1<DrawScope, Unit> {
    override fun invoke(p1: DrawScope) = p1.let { drawScope ->
        val stroke = with(drawScope) { 2.5.dp.toPx() }
        val trackColor = color.copy(alpha = 0.30f)
        drawScope.drawArc(
            color = trackColor,
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = Offset(stroke / 2, stroke / 2),
            size = Size(
                drawScope.size.width - stroke,
                drawScope.size.height - stroke
            ),
            style = Stroke(width = stroke, cap = StrokeCap.Round)
        )
        // Out-of-range input is clamped: -0.2 draws no sweep, 1.5 draws a full circle, and 0.25
        // sweeps 90 degrees clockwise from the top.
        val safeFraction = fraction.coerceIn(
            0f, 1f
        )
        val progressColor = color
        drawScope.drawArc(
            color = progressColor,
            startAngle = -90f,
            sweepAngle = safeFraction * 360f,
            useCenter = false,
            topLeft = Offset(
                stroke / 2,
                stroke / 2
            ),
            size = Size(
                drawScope.size.width - stroke,
                drawScope.size.height - stroke
            ),
            style = Stroke(width = stroke, cap = StrokeCap.Round)
        )
        Unit
    }
}
