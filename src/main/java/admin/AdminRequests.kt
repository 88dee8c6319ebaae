package admin

import com.sybeto.app.data.api.AdminLoginRequest
import com.sybeto.app.data.api.AdminSetTipRequest
import com.sybeto.app.data.api.AdminUserUpdateRequest

// The admin request DTOs built with the argument names the admin actions use.

/** [deviceCode] is the admin secret key. */
fun AdminLoginRequest(username: String, password: String, deviceCode: String) =
    AdminLoginRequest(username = username, password = password, secret = deviceCode)

/** [resetPassword] is the new password; [setAdmin] grants or revokes admin. */
fun AdminUserUpdateRequest(userId: Int, nickname: String? = null, resetPassword: String? = null, setAdmin: Boolean? = null) =
    AdminUserUpdateRequest(user_id = userId, nickname = nickname, password = resetPassword, is_admin = setAdmin)

fun AdminSetTipRequest(tipKey: String, tipText: String) = AdminSetTipRequest(k = tipKey, v = tipText)
