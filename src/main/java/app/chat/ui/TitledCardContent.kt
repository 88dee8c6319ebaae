/*
 * Emits one column node holding a titled page followed by a footer. The title and onClick go
 * straight to CommonUi.TitledPage. index, onSelect, colors and selection are only handed to a
 * TitledCardBody, which W.f_2.b wraps under a fixed key and passes to the page as its body.
 * CommonUi.PageFooter comes after the page inside the same column.
 */
package app.chat.ui

import components.CommonUi

class TitledCardContent(
    val title: String,
    val onClick: () -> Unit,
    val index: Int,
    val onSelect: Function1<*, *>,
    val colors: ChatColors,
    val selection: O.a0_2<*>,
) : (O.p_2, Int) -> Unit {

    override fun invoke(composer: O.p_2, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 2 and composer.x() is
        // true. With changed 0 or 3 the body always runs.
        if ((changed and 3) == 2 && composer.x()) {
            composer.L()
        } else {
            val modifierCompanion = a0.n_2.a
            val measurePolicy = v.t_2.a(v.l_2.c, a0.b_2.u, composer, 0)
            val keyHash = composer.P_3
            val locals = composer.m()
            val materialized = a0.a_2.d(composer, modifierCompanion)
            val factory = z0.i_2.b
            composer.U()
            if (composer.O_3) {
                composer.l(factory)
            } else {
                composer.d0()
            }
            O.d_2.T(composer, z0.i_2.e, measurePolicy)
            O.d_2.T(composer, z0.i_2.d, locals)
            val setKeyHash = z0.i_2.f
            if (composer.O_3 || composer.G() != keyHash) {
                m.n_2.m(keyHash, composer, keyHash, setKeyHash)
            }
            O.d_2.T(composer, z0.i_2.c, materialized)
            val body = W.f_2.b(874387382, TitledCardBody(index, title, onSelect, colors, selection), composer)
            CommonUi.TitledPage(title, null, null, true, onClick, null, body, composer, 1575936, 38)
            CommonUi.PageFooter(0, composer)
            composer.p(true)
        }
    }
}
