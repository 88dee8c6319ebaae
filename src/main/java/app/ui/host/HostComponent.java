/*
 * Declares a lifecycle-extending component type that exposes getSnapshot.
 */
package app.ui.host;

public interface HostComponent extends androidx.lifecycle.t_2 {
    OnBackPressedDispatcher getSnapshot();
}
