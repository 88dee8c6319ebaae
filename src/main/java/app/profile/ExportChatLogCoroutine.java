/*
 * Shares a zip file through the system share sheet. It turns the file into a content URI via the
 * app's FileProvider, then sends it in a chooser with a SEND intent of type application/zip.
 * Afterwards it sets the view model's error state to null. invoke copies the lambda through
 * create, which stores the scope in L$0, and runs the body at once without suspending.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;
import app.chat.ui2.ChatComposeUtilsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.io.File;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ExportChatLogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final ProfileViewModel host;
    public final Context context;
    public final File zipFile;

    public ExportChatLogCoroutine(ProfileViewModel host, Context context, File file, Continuation continuation) {
        super(2, continuation);
        this.host = host;
        this.context = context;
        this.zipFile = file;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        Context context = this.context;
        File file = this.zipFile;
        ExportChatLogCoroutine exportChatLogCoroutine = new ExportChatLogCoroutine(this.host, context, file, continuation);
        // The new copy keeps the scope argument in L$0, where invokeSuspend reads it back.
        exportChatLogCoroutine.L$0 = object;
        return exportChatLogCoroutine;
    }

    @Override
    public final Object invoke(Object o, Object object) {
        CoroutineScope coroutineScope = (CoroutineScope)o;
        ExportChatLogCoroutine exportChatLogCoroutine = (ExportChatLogCoroutine) this.create(coroutineScope, (Continuation)object);
        Unit unit = Unit.INSTANCE;
        exportChatLogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatComposeUtilsKt.throwIfFailure(object);
        CoroutineScope coroutineScope = (CoroutineScope)this.L$0;
        Context context = this.context;
        File file = this.zipFile;
        try {
            // The authority is the package name plus ".fileprovider", e.g.
            // com.example.app.fileprovider. It must match a FileProvider declared for the app;
            // otherwise getUriForFile throws and the catch below takes over.
            Uri uri = FileProvider.getUriForFile(context, String.valueOf(context.getPackageName()).concat(".fileprovider"), file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("application/zip");
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.addFlags(1);
            context.startActivity(Intent.createChooser(intent, "\u5BFC\u51FA\u804A\u5929\u8BB0\u5F55"));
        }
        catch (Throwable throwable) {
            ChatComposeUtilsKt.wrapFailure(throwable);
        }
        // This runs after both a successful share and a caught failure.
        this.host.getErrorState().setValue(null);
        return Unit.INSTANCE;
    }
}
