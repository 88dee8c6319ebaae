/*
 * Draws a remote image over the whole Box, scaled and shifted by the caller's scale and offset
 * states, with a close button above it. Gestures go to the caller's TransformableState, and both a
 * tap on the image and the button call onDismiss.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.TransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage as RemoteImage
import app.chat.ui.closeButton as FullscreenCloseButton

/**
 * 全屏图片查看覆盖层内容：可缩放拖动，点击关闭。
 */
@Composable
fun BoxScope.FullscreenOverlayContent(
    transformState: TransformableState,
    onDismiss: () -> Unit,
    model: Any?,
    scale: MutableState<Float>,
    offset: MutableState<Offset>,
) {
    // graphicsLayer reads the two states, so changing them redraws the image with the new
    // transform; ContentScale.Fit keeps the whole image visible.
    RemoteImage(
        model = model,
        contentDescription = "图片",
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer(
                scaleX = scale.value,
                scaleY = scale.value,
                translationX = offset.value.x,
                translationY = offset.value.y,
            )
            .transformable(transformState)
            .clickable(onClick = onDismiss),
        contentScale = ContentScale.Fit,
    )
    // Placed after the image, so the Box draws it on top.
    FullscreenCloseButton(onDismiss)
}
