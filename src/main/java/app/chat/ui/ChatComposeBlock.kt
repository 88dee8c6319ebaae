/*
 * Dispatches invoke on mode to one of four composable bodies: the attach sheet for 0, the send
 * button for 1, the input callback for 2 and the player overlay for any other value. onDismiss and
 * state are stored as Any and each body casts them to what it needs, so a caller must pair mode
 * with matching arguments or the cast throws ClassCastException. Each body that caches an object
 * passes its inputs to composer.f or composer.h and rebuilds the object when one reports true or
 * composer.G() yields O.l_2.a.
 */
package app.chat.ui

import L.J3_2
import L.O3_2
import L.P3_2

import androidx.compose.foundation.layout.FillElement
import androidx.media3.exoplayer.ExoPlayer

import com.sybeto.app.util.AttachUtils

class ChatComposeBlock : X3.f_2 {
    val mode: Int
    /**
     * Its type depends on mode: an X3.a_2 callback for 0, 1 and the overlay, but a String for mode
     * 2.
     */
    val onDismiss: Any
    /**
     * An X3.c_2 for modes 0 and 2, an A0.s1_2 for mode 1 and an ExoPlayer for the overlay.
     */
    val state: Any

    constructor(onDismiss: X3.a_2, state: Any, mode: Int) {
        this.mode = mode
        this.onDismiss = onDismiss
        this.state = state
    }

    /**
     * Same fields in a different order; its Any onDismiss can carry the String that mode 2 reads.
     */
    constructor(state: Any, mode: Int, onDismiss: Any) {
        this.mode = mode
        this.state = state
        this.onDismiss = onDismiss
    }

    /**
     * receiver is used only by overlay and changedArg only by attachSheet and overlay; sendButton
     * and inputCallback have no skip check and run in full on every call.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (mode) {
            0 -> attachSheet(composerArg as O.p_2, (changedArg as Number).toInt())
            1 -> sendButton(composerArg as O.p_2)
            2 -> inputCallback(composerArg as O.p_2)
            else -> overlay(
                receiver as androidx.compose.foundation.layout.b_2,
                composerArg as O.p_2,
                (changedArg as Number).toInt()
            )
        }
        return K3.C_2.a
    }

    private fun attachSheet(composer: O.p_2, changed: Int) {
        // 0x11 keeps bits 0 and 4: changed 16 gives 16, so with composer.x() true only
        // composer.L() runs; changed 17 gives 17 and always renders.
        if ((changed and 0x11) == 16 && composer.x()) {
            composer.L()
        } else {
            val options = AttachUtils.attachOptions
            val modifier = a0.n_2.a
            val fillMaxWidth: FillElement = androidx.compose.foundation.layout.c_2.a
            val padded = androidx.compose.foundation.layout.a_2.k(fillMaxWidth, 0.0f, 0.0f, 0.0f, 12f, 7)
            // Column holding the title and the grid of options
            val columnPolicy = v.t_2.a(v.l_2.c, a0.b_2.u, composer, 0)
            val keyHash = composer.P_3
            val localMap = composer.m()
            val materialized = a0.a_2.d(composer, padded)
            val nodeFactory = z0.i_2.b
            composer.U()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.d0()
            }
            O.d_2.T(composer, z0.i_2.e, columnPolicy)
            O.d_2.T(composer, z0.i_2.d, localMap)
            val setKeyHash = z0.i_2.f
            if (composer.O_3 || composer.G() != keyHash) {
                m.n_2.m(keyHash, composer, keyHash, setKeyHash)
            }
            O.d_2.T(composer, z0.i_2.c, materialized)
            val title = AttachUtils.localized("chat.attach.title")
            val titleStyle = (composer.k(P3_2.a) as O3_2).n
            val titleColor = I3.a_2.d
            J3_2.b(title, androidx.compose.foundation.layout.a_2.k(modifier, 20f, 14f, 0.0f, 4f, 4), titleColor, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 432, 0, 65528)
            val columns = x.a_2(4)
            val gridModifier = androidx.compose.foundation.layout.a_2.j(fillMaxWidth, 8f, 0.0f, 2)
            composer.Q(1238223339)
            // options is checked with composer.h while dismiss and onSelect use composer.f;
            // Boolean or evaluates all three, and any true result rebuilds AttachGridContent with
            // the current values.
            val optionsChanged = composer.h(options)
            val dismiss = onDismiss as X3.a_2
            val dismissChanged = optionsChanged or composer.f(dismiss)
            val onSelect = state as X3.c_2
            val invalid = dismissChanged or composer.f(onSelect)
            var remembered = composer.G()
            if (invalid || remembered === O.l_2.a) {
                remembered = AttachGridContent(options, dismiss, onSelect, 0)
                composer.a0(remembered)
            }
            val content = remembered as X3.c_2
            composer.p(false)
            g0.j_2.a(columns, gridModifier, null, null, false, null, null, null, false, content, composer, 48, 508)
            composer.p(true)
        }
    }

    private fun sendButton(composer: O.p_2) {
        val background = androidx.compose.foundation.a_2.a(G4.l_2.t(androidx.compose.foundation.layout.a_2.k(a0.n_2.a,
            4f, 0.0f, 0.0f, 0.0f, 14), B.e_2.a(6f)), I3.a_2.a, h0.I.a)
        composer.Q(-1732687620)
        val onClick = onDismiss as X3.a_2
        val clickChanged = composer.f(onClick)
        val keyboard = state as A0.s1_2
        val invalid = clickChanged or composer.f(keyboard)
        var remembered = composer.G()
        if (invalid || remembered === O.l_2.a) {
            remembered = ClickHandler(onClick, keyboard)
            composer.a0(remembered)
        }
        val clickAction = remembered as X3.a_2
        composer.p(false)
        val buttonModifier = androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.a_2.d(background, false,
            null, clickAction, 7), 12f, 8f)
        // Box wrapping the button label
        val boxPolicy = v.q_2.e(a0.b_2.i, false)
        val keyHash = composer.P_3
        val localMap = composer.m()
        val materialized = a0.a_2.d(composer, buttonModifier)
        val nodeFactory = z0.i_2.b
        composer.U()
        if (composer.O_3) {
            composer.l(nodeFactory)
        } else {
            composer.d0()
        }
        O.d_2.T(composer, z0.i_2.e, boxPolicy)
        O.d_2.T(composer, z0.i_2.d, localMap)
        val setKeyHash = z0.i_2.f
        if (composer.O_3 || composer.G() != keyHash) {
            m.n_2.m(keyHash, composer, keyHash, setKeyHash)
        }
        O.d_2.T(composer, z0.i_2.c, materialized)
        J3_2.b(AttachUtils.localized("chat.send"), null, h0.t_2.c, G4.l_2.V(14), null, null, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058)
        composer.p(true)
    }

    private fun inputCallback(composer: O.p_2) {
        composer.Q(-1165351559)
        val callback = state as X3.c_2
        val callbackChanged = composer.f(callback)
        // In this mode onDismiss holds the text, and InputCallback is rebuilt when composer.f
        // reports that the callback or the text changed.
        val text = onDismiss as String
        val invalid = callbackChanged or composer.f(text)
        var remembered = composer.G()
        if (invalid || remembered === O.l_2.a) {
            remembered = InputCallback(callback, 1, text)
            composer.a0(remembered)
        }
        val action = remembered as X3.c_2
        composer.p(false)
        G4.l_2.e(action, composer, 0)
    }

    private fun overlay(boxScope: androidx.compose.foundation.layout.b_2, composer: O.p_2, changed: Int) {
        var dirty = changed
        // When bits 1 and 2 of changed are both clear, they are filled from the boxScope check:
        // true sets 4, false sets 2, so changed 16 becomes 20 or 18.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.f(boxScope)) 4 else 2
        }
        // 0x13 keeps bits 0, 1 and 4: dirty 18 matches and may skip, while 20, from a changed
        // boxScope, gives 16 and always renders.
        if ((dirty and 0x13) == 18 && composer.x()) {
            composer.L()
        } else {
            composer.Q(-1097149321)
            val player = state as ExoPlayer
            val playerChanged = composer.h(player)
            var remembered = composer.G()
            if (playerChanged || remembered === O.l_2.a) {
                // ViewFactory is keyed only on the player through composer.h, so a different
                // ExoPlayer instance yields a new factory for the view-interop call.
                remembered = ViewFactory(player, 1)
                composer.a0(remembered)
            }
            val factory = remembered as X3.c_2
            composer.p(false)
            androidx.compose.ui.viewinterop.a_2.a(factory, androidx.compose.foundation.layout.c_2.b, null, composer,
                48)
            // dirty and 0xe forwards bits 1 to 3 to DismissButton; dirty 18 passes 2.
            OverlayUi.DismissButton(boxScope, onDismiss as X3.a_2, composer, dirty and 0xe)
        }
    }
}
