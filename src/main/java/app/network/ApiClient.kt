package app.network

/** [com.sybeto.app.data.api.ApiClient] under the name the session jobs import. */
typealias ApiClient = com.sybeto.app.data.api.ApiClient
