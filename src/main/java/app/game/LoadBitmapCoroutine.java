package app.game;

import K3.C_2;
import K3.n_2;

import O3.d_2;

import Q3.i_2;

import X3.e_2;

import i4.v_2;

import H2.b_2;

import x4.A_2;
import x4.G_2;
import x4.H;

import h0.g_2;

import G4.l_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Fetches bitmapUrl with the client held in RoomScreenKt.defaultState and decodes the bytes.
 * Returns a g_2 wrapping the Bitmap, or null.
 */
public final class LoadBitmapCoroutine extends i_2 implements e_2 {


    public LoadBitmapCoroutine(String bitmapUrl, d_2 completion) {
        super(2, completion);
        this.bitmapUrl = bitmapUrl;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        l_2.j0(result);
        String bitmapUrl = this.bitmapUrl;
        Object it;
        try {
            A_2 client = (A_2) RoomScreenKt.defaultState.getValue();
            b_2 builder = new b_2();
            builder.I(bitmapUrl);
            // The request runs to completion inside this step, with no suspension point between
            // sending and reading the body.
            G_2 response = client.c(builder.g()).g();
            try {
                // A non-success response, a missing body, or bytes that BitmapFactory cannot
                // decode each yield null rather than an exception.
                if (response.e()) {
                    H body = response.o;
                    if (body != null) {
                        byte[] bytes = body.a();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            it = new g_2(bitmap);
                        } else {
                            it = null;
                        }
                    } else {
                        it = null;
                    }
                } else {
                    it = null;
                }
            } catch (Throwable error) {
                // On both the failure and the normal path the response is passed to l_2.v exactly
                // once, with the error or null.
                l_2.v(response, error);
                throw error;
            }
            l_2.v(response, null);
        } catch (Throwable error) {
            // Every Throwable is caught here, so no exception leaves invokeSuspend; the check
            // below turns an n_2 result into null.
            it = l_2.K(error);
        }

        // a failed load yields null
        return !(it instanceof n_2) ? it : null;
    }

    @Override
    public final d_2 create(Object scope, d_2 completion) {
        LoadBitmapCoroutine invoke = new LoadBitmapCoroutine(bitmapUrl, completion);
        invoke.scope = scope;
        return invoke;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        LoadBitmapCoroutine coroutine = (LoadBitmapCoroutine) create((v_2) scope, (d_2) completion);
        return coroutine.invokeSuspend(C_2.a);
    }

    public Object scope;
    public final String bitmapUrl;
}
