package network

/** [com.sybeto.app.data.api.ApiClient] under the name the repository imports. */
typealias ApiClient = com.sybeto.app.data.api.ApiClient
