/*
 * Builds one SSLContext from the inputs and returns its socket factory together with the trust
 * manager it uses, for clients that need both. Any failure is thrown as an IllegalStateException
 * holding the cause.
 */
package com.ctrip.lib.speechrecognizer.utils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS for the recognizer's socket: the given certificates (or, with none, the platform's trusted
 * ones) and an optional client key store.
 */
public class HttpsUtils {

    /**
     * Socket factory and the X509 trust manager behind it, filled by getSslSocketFactory.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * The streams are read but not closed here; the caller owns them. password may be null.
     */
    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trustStore = null;
            // Custom certificates go into a fresh, empty key store of the default type under
            // aliases cert0, cert1 and so on; with none, trustStore stays null and tmf.init(null)
            // falls back to the platform's default trust.
            if (certificates != null && certificates.length > 0) {
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                int i = 0;
                for (InputStream in : certificates) {
                    Certificate cert = cf.generateCertificate(in);
                    trustStore.setCertificateEntry("cert" + i++, cert);
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
            X509TrustManager trustManager = null;
            // If several X509 trust managers are returned, the last one is kept.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                }
            }
            KeyManagerFactory kmf = null;
            if (bksFile != null) {
                // The client store must be in BKS format; the same password unlocks the store and
                // its keys.
                KeyStore clientStore = KeyStore.getInstance("BKS");
                clientStore.load(bksFile, password == null ? null : password.toCharArray());
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, password == null ? null : password.toCharArray());
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; null randomness lets the
            // platform choose.
            context.init(kmf == null ? null : kmf.getKeyManagers(), new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = context.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            throw new IllegalStateException("TLS setup failed", e);
        }
    }
}
