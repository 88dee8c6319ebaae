/*
 * Decoded profile record; missing keys decode to zero or an empty string instead of failing.
 */
package com.sybeto.app.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ProfileDto(
  val id: Int = 0,
  val username: String = "",
  val nickname: String = "",
  val avatar: String = "",
  val signature: String = "",
  val gender: Int = 0,
  val birthday: String = "",
  val region: String = "",
)
