/*
 * Every switchId branch does the same thing. It casts the argument to Number, reads items at that
 * index and throws the element away. The read still throws when the argument is not a Number or
 * the index falls outside 0 until items.size.
 */
package app.chat.ui

import kotlin.jvm.internal.Lambda

// Content type of lazy items: reads the element at the index and reports no type.
class ListIndexLambda(
    val switchId: Int,
    val items: List<*>
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (switchId) {
            0 -> items[(p1 as Number).toInt()]
            1 -> items[(p1 as Number).toInt()]
            2 -> items[(p1 as Number).toInt()]
            3 -> items[(p1 as Number).toInt()]
            4 -> items[(p1 as Number).toInt()]
            5 -> items[(p1 as Number).toInt()]
            6 -> items[(p1 as Number).toInt()]
            7 -> items[(p1 as Number).toInt()]
            8 -> items[(p1 as Number).toInt()]
            9 -> items[(p1 as Number).toInt()]
            10 -> items[(p1 as Number).toInt()]
            11 -> items[(p1 as Number).toInt()]
            12 -> items[(p1 as Number).toInt()]
            13 -> items[(p1 as Number).toInt()]
            14 -> items[(p1 as Number).toInt()]
            else -> items[(p1 as Number).toInt()]
        }
        // Returning null puts every item in the same content type.
        return null
    }
}
