/*
 * Picks TLS socket adapters for Android and routes TLS setup through them. The adapter list is
 * built once per instance in priority order, with the Conscrypt adapter first when allowed, and is
 * trimmed to the adapters that report support. Extension configuration and protocol selection both
 * hand the socket to the first adapter that matches it. Chain cleaning and the cleartext check use
 * Android platform APIs instead.
 */
package app.chat.ui2

import android.net.http.X509TrustManagerExtensions
import android.os.Build.VERSION.SDK_INT
import android.security.NetworkSecurityPolicy
import app.chat.ui2.crypto.ConscryptSupport
import app.chat.ui2.tls.AndroidCertificateChainCleaner
import app.chat.ui2.tls.BasicCertificateChainCleaner
import app.chat.ui2.tls.ConscryptSocketAdapter
import app.chat.ui2.tls.Jdk8SocketAdapter
import app.chat.ui2.tls.Jdk9SocketAdapter
import app.chat.ui2.tls.LegacySocketAdapter
import app.chat.ui2.tls.ReflectionSocketAdapter
import app.chat.ui2.tls.SocketAdapter
import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

internal class AndroidPlatform : TlsPlatform() {
  /**
   * The order sets priority, because callers take the first adapter that matches a socket.
   */
  private val availableProviders: List<SocketAdapter> =
          listOfNotNull(
                          // Conscrypt-backed adapter only where supported and on API 29+
                          0.takeIf { ConscryptSupport.isSupported() }?.takeIf {
                            SDK_INT >= 29
                          }?.let { ConscryptSocketAdapter() },
                          ReflectionSocketAdapter(Jdk9SocketAdapter),
                          ReflectionSocketAdapter(Jdk8SocketAdapter),
                          ReflectionSocketAdapter(LegacySocketAdapter),
                  )
                  .filter { it.isSupported() }

  override fun buildCertificateChainCleaner(manager: X509TrustManager) =
          try {
            X509TrustManagerExtensions(manager)
          } catch (lse: IllegalArgumentException) {
            null
          }?.let { extensions -> AndroidCertificateChainCleaner(manager, extensions) }
                  ?: BasicCertificateChainCleaner(buildTrustRootIndex(manager))

  override fun configureTlsExtensions(
          sslSocket: SSLSocket,
          hostname: String?,
          protocols: List<Protocol>,
  ) {
    // When no adapter matches the socket, nothing is configured.
    availableProviders
            .firstOrNull { it.matchesSocket(sslSocket) }
            ?.configureTlsExtensions(sslSocket, hostname, protocols)
  }

  override fun selectProtocol(sslSocket: SSLSocket) =
          availableProviders.firstOrNull { it.matchesSocket(sslSocket) }?.selectProtocol(sslSocket)

  override fun isCleartextTrafficPermitted(hostname: String) =
          NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)

  companion object {
    val conscryptSupported = ConscryptSupport.isSupported() && SDK_INT >= 29
  }
}
