/*
 * Hostname verifier that accepts a session only when CertificateChecker.check returns normally for
 * the host and the session's first peer certificate; it logs that certificate's subject and
 * records success. An SSLException from either step is logged and rejects the session.
 */
package app.ui;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class SslHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String str, SSLSession sSLSession) {
        try {
            // getPeerCertificates throws SSLPeerUnverifiedException, a subclass of SSLException,
            // for an unverified peer, so that case also returns false.
            X509Certificate certificate = (X509Certificate) sSLSession.getPeerCertificates()[0];
            Analytics.info("", "verify: certificate is : " + certificate.getSubjectDN().getName());
            CertificateChecker.check(str, certificate);
            SessionTracker.recordSuccess();
            return true;
        } catch (SSLException e) {
            Analytics.error("", "SSLException : " + e.getMessage());
            return false;
        }
    }
}
