/*
 * Emits a column that wraps a row of attach options, one clickable node per option showing its
 * icon, a 5f gap element and its label, with an edge element above the row when compact is false
 * and below it when compact is true. Each of the three nested nodes is built by the same sequence:
 * a measure policy, composer.U, then composer.l with the node factory if composer.O_3 is true or
 * composer.d0 otherwise, then the policy, local map, key hash and modifier setters. Clicks reach
 * onOptionSelected through a ClickHandler cached per option.
 */
package app.chat.ui

import L.J3_2

class AttachOptionList(
    val compact: Boolean,
    val topEdge: Float,
    val bottomEdge: Float,
    val sideInset: Float,
    val sideInsetHalf: Float,
    val options: List<*>,
    val betweenOptions: Float,
    val onOptionSelected: X3.c_2,
    val highlightFavorite: Boolean,
) : X3.e_2 {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as O.p_2
        // Skip check on the low two bits: changedArg 2 gives 2 and 3 == 2, so when composer.x() is
        // also true only composer.L() runs; changedArg 3 gives 3 and always renders.
        if (((changedArg as Number).toInt() and 3) == 2 && composer.x()) {
            composer.L()
        } else {
            val modifier = a0.n_2.a
            // Outer column
            val columnPolicy = v.t_2.a(v.l_2.c, a0.b_2.u, composer, 0)
            val keyHash = composer.P_3
            val localMap = composer.m()
            val materialized = a0.a_2.d(composer, modifier)
            val nodeFactory = z0.i_2.b
            composer.U()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.d0()
            }
            val setMeasurePolicy = z0.i_2.e
            O.d_2.T(composer, setMeasurePolicy, columnPolicy)
            val setLocalMap = z0.i_2.d
            O.d_2.T(composer, setLocalMap, localMap)
            val setKeyHash = z0.i_2.f
            // The key-hash setter runs only on the composer.O_3 path or when composer.G() differs
            // from keyHash, so an unchanged hash is not reapplied.
            if (composer.O_3 || composer.G() != keyHash) {
                m.n_2.m(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = z0.i_2.c
            O.d_2.T(composer, setModifier, materialized)
            composer.Q(-334804870)
            val compact = this.compact
            val topEdge = this.topEdge
            val bottomEdge = this.bottomEdge
            // compact is read once into a local, so exactly one of the two edge calls runs per
            // pass: a_2.b before the row or a_2.c after it.
            if (!compact) {
                a.a_2.b(topEdge, bottomEdge, composer, 0)
            }
            composer.p(false)
            val rowModifier = androidx.compose.foundation.a_2.a(G4.l_2.t(androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.o(modifier,
                sideInset), sideInsetHalf), B.e_2.a(6f)), h0.I.d(4062981164L), h0.I.a)
            val centerVertically = a0.b_2.s
            // Row of options
            val rowPolicy = app.layout.Q_2.a(v.l_2.a, centerVertically, composer, 48)
            val rowKeyHash = composer.P_3
            val rowLocalMap = composer.m()
            val rowMaterialized = a0.a_2.d(composer, rowModifier)
            composer.U()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.d0()
            }
            O.d_2.T(composer, setMeasurePolicy, rowPolicy)
            O.d_2.T(composer, setLocalMap, rowLocalMap)
            if (composer.O_3 || composer.G() != rowKeyHash) {
                m.n_2.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            O.d_2.T(composer, setModifier, rowMaterialized)
            composer.Q(956569519)
            // Each element is cast to AttachOption, so any other element throws
            // ClassCastException; an empty list leaves the row with no option nodes.
            for (item in options) {
                val option = item as AttachOption
                val itemModifier = androidx.compose.foundation.layout.c_2.o(modifier, betweenOptions)
                composer.Q(-51183782)
                val onOptionSelected = this.onOptionSelected
                // Kotlin's Boolean or evaluates both sides, so composer.f sees both inputs every
                // pass; a change in either, or the O.l_2.a marker from composer.G(), builds a new
                // ClickHandler and stores it with composer.a0.
                val invalid = composer.f(onOptionSelected) or composer.f(option)
                var remembered = composer.G()
                if (invalid || remembered === O.l_2.a) {
                    remembered = ClickHandler(onOptionSelected, 7, option)
                    composer.a0(remembered)
                }
                val onClick = remembered as X3.a_2
                composer.p(false)
                val clickable = androidx.compose.foundation.a_2.d(itemModifier, false, null, onClick, 7)
                val centerHorizontally = a0.b_2.v
                // Icon above its label
                val itemPolicy = v.t_2.a(v.l_2.d, centerHorizontally, composer, 54)
                val itemKeyHash = composer.P_3
                val itemLocalMap = composer.m()
                val itemMaterialized = a0.a_2.d(composer, clickable)
                val itemNodeFactory = z0.i_2.b
                composer.U()
                if (composer.O_3) {
                    composer.l(itemNodeFactory)
                } else {
                    composer.d0()
                }
                O.d_2.T(composer, z0.i_2.e, itemPolicy)
                O.d_2.T(composer, z0.i_2.d, itemLocalMap)
                val itemSetKeyHash = z0.i_2.f
                if (composer.O_3 || composer.G() != itemKeyHash) {
                    m.n_2.m(itemKeyHash, composer, itemKeyHash, itemSetKeyHash)
                }
                O.d_2.T(composer, z0.i_2.c, itemMaterialized)
                val icon = option.icon
                // Only the option with id "favorite" while highlightFavorite is true gets
                // I3.a_2.a; every other case uses h0.t_2.c, the same color the label text gets.
                val tint = if (option.id == "favorite" && highlightFavorite) I3.a_2.a else h0.t_2.c
                val iconModifier = androidx.compose.foundation.layout.c_2.k(modifier, 21f)
                val label = option.label
                L.j1_2.b(icon, label, iconModifier, tint, composer, 384, 0)
                v.e_2.a(composer, androidx.compose.foundation.layout.c_2.c(modifier, 5f))
                J3_2.b(label, null, h0.t_2.c, G4.l_2.V(11), null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                    null, composer, 3456, 3072, 122866)
                composer.p(true)
            }
            composer.p(false)
            composer.p(true)
            composer.Q(-334763945)
            if (compact) {
                a.a_2.c(topEdge, bottomEdge, composer, 0)
            }
            composer.p(false)
            composer.p(true)
        }
        return K3.C_2.a
    }
}
