package app.game;

import kotlin.Result;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Fetches bitmapUrl with the client held in RoomScreenKt.httpClient and decodes the bytes.
 * Returns an ImageBitmap wrapping the Bitmap, or null.
 */
public final class LoadBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {


    public LoadBitmapCoroutine(String bitmapUrl, Continuation completion) {
        super(2, completion);
        this.bitmapUrl = bitmapUrl;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        String bitmapUrl = this.bitmapUrl;
        Object it;
        try {
            OkHttpClient client = RoomScreenKt.httpClient.getValue();
            Request.Builder builder = new Request.Builder();
            builder.url(bitmapUrl);
            // The request runs to completion inside this step, with no suspension point between
            // sending and reading the body.
            Response response = client.newCall(builder.build()).execute();
            try {
                // A non-success response, a missing body, or bytes that BitmapFactory cannot
                // decode each yield null rather than an exception.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        byte[] bytes = body.bytes();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            it = AndroidImageBitmap_androidKt.asImageBitmap(bitmap);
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
                // On both the failure and the normal path the response is passed to closeFinally
                // exactly once, with the error or null.
                kotlin.io.CloseableKt.closeFinally(response, error);
                throw error;
            }
            kotlin.io.CloseableKt.closeFinally(response, null);
        } catch (Throwable error) {
            // Every Throwable is caught here, so no exception leaves invokeSuspend; the check
            // below turns a failure result into null.
            it = kotlin.ResultKt.createFailure(error);
        }

        // a failed load yields null
        return !(it instanceof Result.Failure) ? it : null;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        LoadBitmapCoroutine invoke = new LoadBitmapCoroutine(bitmapUrl, completion);
        invoke.scope = scope;
        return invoke;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        LoadBitmapCoroutine coroutine = (LoadBitmapCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    public Object scope;
    public final String bitmapUrl;
}
