package network

/** [app.network.ApiException] under the name the repository imports. */
typealias ApiException = app.network.ApiException
