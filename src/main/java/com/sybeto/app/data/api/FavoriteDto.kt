package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

/** One favorite entry. */
@Serializable
data class FavoriteDto(
  val id: Long = 0,
  val kind: String = "text",
  val text: String? = null,
  val url: String? = null,
  val thumb: String? = null,
  val dur: Int = 0,
  val w: Int = 0,
  val h: Int = 0,
  val size: Int = 0,
  val ts: Long = 0,
)
