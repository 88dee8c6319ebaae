package app.network

/** A failed API call: [code] from the server or `http_<status>`/`network`, [httpStatus] 0 without a reply. */
class ApiException(
    val code: String,
    val httpStatus: Int,
    override val message: String,
) : Exception(message) {
    val userMessage: String get() = message
    val errorMessage: String get() = message
}
