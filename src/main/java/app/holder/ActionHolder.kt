package app.holder

import X3.a_2

class ActionHolder(action: a_2) {
    /**
     * The cast throws ClassCastException at construction unless action is an m_2.
     */
    val action: m_2 = action as m_2
}
