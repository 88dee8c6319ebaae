/*
 * Merges several single-method callbacks into one class; each method casts target to the one type
 * it needs. Only b reads kind: 0 to 5 hand a target value to a method of the argument, 7 and 8 set
 * fields, and any other kind, including the 9 and 14 set by the secondary constructors, does
 * nothing.
 */
package app.chat.bridge

// One instance performs one of several merged callbacks; kind selects which.
class MultiplexHandler(val kind: Int, val target: Any?) : C1.k_2, L1.B_2, P1.m_2, T1.g_2, i3.e_2, C1.d_2 {
    constructor(source: H1.a_2?, target: Any?, kind: Int) : this(kind, target)

    constructor(source: H1.a_2?, target: Any?, timestamp: Long) : this(9, target)

    constructor(observer: Function2<*, *, *>) : this(14, observer)

    override fun a(o: Any?) {
        val event = o as q2.a_2
        (target as j3.D_2).a(event)
    }

    override fun apply(o: Any?): Any? {
        return o as n2.p_2
    }

    override fun d(o: Any?): Int {
        val extension = o as L1.o_2
        val format = target as z1.q_2
        val mimeType = format.m_3
        val name = extension.b
        // 1 when the codec handles the format's MIME type (or its alternative) and supports the format
        val nameMatches = name.equals(mimeType) || name.equals(L1.C_2.b(format))
        // Because || short-circuits, extension.c is only called once the name has matched.
        return if (!nameMatches || !extension.c(format, false)) 0 else 1
    }

    override fun c(l: Long): Long {
        val seekInfo = target as T1.u_2
        // Multiplies before dividing so the whole-number division drops only the final remainder:
        // l = 2,000,000 and e = 48,000 give 96,000, which is passed on with 0 and j - 1.
        return C1.G_2.i((l * seekInfo.e) / 1000000L, 0L, seekInfo.j - 1L)
    }

    fun removeFirstOccurrence() {
        val observer = target
        synchronized(Y.o_2.b) {
            // Builds a replacement list instead of editing Y.o_2.g in place, so a list obtained
            // earlier stays unchanged; only the first element equal to target is dropped, and with
            // no match the copy equals the original.
            var removed = false

            val list = Y.o_2.g as List<*>
            val newList = ArrayList<Any?>(list.size)
            for (item in list) {
                if (!removed && item == observer) {
                    removed = true
                    continue // skip this element
                }
                newList.add(item)
            }
            Y.o_2.g = newList
        }
    }

    override fun e(rendererIndex: Int, group: z1.T_2, supports: IntArray): j3.Z_2 {
        val builder = j3.G_2.i()
        // supports needs at least group.a entries, one per track index.
        for (i in 0 until group.a) {
            val trackSupport = supports[i]
            builder.a(
                P1.f_2(
                    rendererIndex,
                    group,
                    i,
                    target as P1.i_2,
                    trackSupport
                )
            )
        }
        return builder.g()
    }

    @Suppress("UNCHECKED_CAST")
    override fun b(o: Any?) {
        when (kind) {
            0 -> (o as z1.L_2).D(target as z1.C_2)
            1 -> (o as z1.L_2).x(target as z1.X_2)
            2 -> (o as z1.L_2).y(target as B1.c_2)
            3 -> (o as z1.L_2).D((target as G1.A_2).i.O)
            4 -> (o as z1.L_2).v(target as z1.E_2)
            5 -> (o as z1.L_2).w(target as List<Nothing>)
            7 -> (o as H1.j_2).n = target as z1.H
            8 -> {
                val state = o as H1.j_2
                val counters = target as G1.e_2
                state.x = state.x + counters.g
                state.y += counters.e
            }
            else -> {}
        }
    }
}
