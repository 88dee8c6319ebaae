/*
 * Launches the platform visual-media picker through a stored ManagedActivityResultLauncher
 * whenever this Function0 is invoked, asking for images and videos. The picked result goes to
 * whatever callback the launcher was registered with, not back to this class, and invoke itself
 * returns Unit right after the launch call.
 */
package app.group.ui;

public final class ApplyGroupInfoAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int variant;
    public final androidx.activity.compose.ManagedActivityResultLauncher<androidx.activity.result.PickVisualMediaRequest, ?> target;

    public ApplyGroupInfoAction(androidx.activity.compose.ManagedActivityResultLauncher<androidx.activity.result.PickVisualMediaRequest, ?> target, int i) {
        this.variant = i;
        this.target = target;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Both branches build an identical ImageAndVideo request, so every variant launches the
        // same picker, and a fresh request object is made on each call.
        switch (this.variant) {
            case 0:
                androidx.activity.result.PickVisualMediaRequest value = androidx.activity.result.PickVisualMediaRequestKt.PickVisualMediaRequest(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE);
                this.target.launch(value);
                return kotlin.Unit.INSTANCE;
            default:
                androidx.activity.result.PickVisualMediaRequest value2 = androidx.activity.result.PickVisualMediaRequestKt.PickVisualMediaRequest(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE);
                this.target.launch(value2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
