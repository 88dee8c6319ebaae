package com.sybeto.app.util

import kotlinx.serialization.Serializable

object Res {
    /** A tile entry in the attachment picker. */
    @Serializable
    data class AttachEntry(val target: String, val labelKey: String, val icon: String)
}
