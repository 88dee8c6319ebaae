/*
 * Finds the trusted certificate that issued and signed a given certificate by calling a reflected
 * method on a trust manager. Equality and hashing cover both the manager and the method, so two
 * indexes over the same pair count as equal.
 */
package app.chat.ui2

import app.chat.ui2.tls.TrustRootIndex
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

internal class CustomTrustRootIndex(
        private val trustManager: X509TrustManager,
        private val findByIssuerAndSignatureMethod: Method,
) : TrustRootIndex {
  override fun findByIssuerAndSignature(certificate: X509Certificate) =
          try {
            (findByIssuerAndSignatureMethod.invoke(trustManager, certificate) as TrustAnchor)
                    .trustedCert
          } catch (iae: IllegalAccessException) {
            throw AssertionError("unable to get issues and signature", iae)
          } catch (unused: InvocationTargetException) {
            null
          }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    return other is CustomTrustRootIndex &&
            other.trustManager == trustManager &&
            other.findByIssuerAndSignatureMethod == findByIssuerAndSignatureMethod
  }

  override fun hashCode() =
          trustManager.hashCode() * 31 + findByIssuerAndSignatureMethod.hashCode()

  override fun toString() =
          "CustomTrustRootIndex(trustManager=$trustManager, findByIssuerAndSignatureMethod=$findByIssuerAndSignatureMethod)"
}
