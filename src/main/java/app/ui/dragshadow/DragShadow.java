/*
 * Builds a platform drag shadow whose pixel size comes from the stored size and density, and whose
 * pixels are painted by a draw block the caller supplies. onProvideShadowMetrics reports the
 * shadow size and a touch point at its centre. onDrawShadow points a fresh draw scope's parameters
 * at the platform canvas, runs the block, then puts the previous parameters back.
 */
package app.ui.dragshadow;

import unit.BaseDensity;
import unit.Density;
import unit.LayoutDirection;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import geometry.SizeUtils;

import graphics.CanvasDefaults;
import graphics.CanvasWrapper;
import graphics.DrawCanvas;

import drawing.DrawParams;
import drawing.DrawScopeImpl;

import function.Function1;

/**
 * A [View.DragShadowBuilder] that draws the shadow by running [drawBlock] on a draw scope backed by
 * the platform Canvas, using the supplied [density] and [size]. The touch point is the shadow's centre.
 */
public final class DragShadow extends View.DragShadowBuilder {
    public final Density density;
    public final long size;
    public final Function1 drawBlock;

    public DragShadow(Density density, long size, Function1 drawBlock) {
        this.density = density;
        this.size = size;
        this.drawBlock = drawBlock;
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        Density density = this.density;
        long size = this.size;
        Function1 function1 = this.drawBlock;
        // A new scope is made for each draw, so the save and restore of its params below only
        // guard the values it was constructed with.
        DrawScopeImpl drawScope = new DrawScopeImpl();
        LayoutDirection layoutDirection = LayoutDirection.Ltr;
        Canvas canvas2 = CanvasDefaults.defaultCanvas;
        CanvasWrapper graphicsCanvas = new CanvasWrapper();
        graphicsCanvas.nativeCanvas = canvas;
        DrawParams params = drawScope.drawParams;
        BaseDensity previousDensity = params.density;
        LayoutDirection previousLayoutDirection = params.layoutDirection;
        DrawCanvas previousCanvas = params.canvas;
        long previousSize = params.size;
        params.density = density;
        params.layoutDirection = layoutDirection;
        params.canvas = graphicsCanvas;
        params.size = size;
        // Saving before the block and restoring after it keeps any transforms or clips the block
        // leaves on the canvas from carrying over.
        graphicsCanvas.save();
        function1.invoke(drawScope);
        graphicsCanvas.restore();
        params.density = previousDensity;
        params.layoutDirection = previousLayoutDirection;
        params.canvas = previousCanvas;
        params.size = previousSize;
    }

    @Override
    public final void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        long j = this.size;
        // Each dimension is divided by getDensity() before roundToPx; for example, width 101 at
        // density 2 hands 50.5 to roundToPx.
        outShadowSize.set(this.density.roundToPx(SizeUtils.getWidth(j) / this.density.getDensity()), this.density.roundToPx(SizeUtils.getHeight(j) / this.density.getDensity()));
        // This uses integer halves: a 101 × 51 px shadow is held at 50, 25.
        outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2);
    }
}
