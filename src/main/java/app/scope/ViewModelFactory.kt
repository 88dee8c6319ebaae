/*
 * Implements one factory method that passes the requested class through two helpers and returns
 * the result.
 */
package app.scope

import g.h_2
import androidx.lifecycle.M_2
import androidx.lifecycle.O_2
import kotlin.jvm.internal.e_2

object ViewModelFactory : O_2 {
    override fun b(modelClass: e_2, extras: w1.b_2): M_2 {
        return h_2.k(r0.c_2.H(modelClass))
    }
}
