/*
 * Builds an OkHttpClient whose TLS connections accept only servers whose certificate chains to the
 * PEM certificate embedded in the constructor. The PEM text goes through an okio Buffer into
 * createTrustManager. That method stores each parsed certificate in a fresh in-memory KeyStore and
 * derives a single X509TrustManager from it. The manager then initializes a TLS SSLContext, and
 * the resulting socket factory and the manager together configure the client.
 */
package tordaNix;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okio.Buffer;

public final class TrustedHttpClient {
    public final OkHttpClient client;

    public TrustedHttpClient() {
        X509TrustManager trustManager;
        SSLSocketFactory sslSocketFactory;
        try {
            Buffer pinnedCertificate = new Buffer();
            // The string must hold at least one complete PEM certificate block; otherwise
            // createTrustManager fails and construction throws.
            pinnedCertificate.writeUtf8("-----BEGIN CERTIFICATE-----\nMIIDtzCCAp+gAwIBAgIJAOEhdEGQPM4PMA0GCSqGSIb3DQEBCwUAMHIxCzAJBgNV\nBAYTAlVTMQswCQYDVQQIDAJDQTEVMBMGA1UECgwMSW52aXNpYmxlTmV0MRUwEwYD\nVQQDDAxJbnZpc2libGVOZXQxKDAmBgkqhkiG9w0BCQEWGWludmlzaWJsZW5ldHZw\nbkBnbWFpbC5jb20wHhcNMTYwNDA2MDkzOTQzWhcNMjYwNDA0MDkzOTQzWjByMQsw\nCQYDVQQGEwJVUzELMAkGA1UECAwCQ0ExFTATBgNVBAoMDEludmlzaWJsZU5ldDEV\nMBMGA1UEAwwMSW52aXNpYmxlTmV0MSgwJgYJKoZIhvcNAQkBFhlpbnZpc2libGVu\nZXR2cG5AZ21haWwuY29tMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA\nuhr1h54aiIibYS6uIJQgFDQnv2RVvFKNDtiFuL1CoQY0UQOQaZmVCsFYWHVViaMz\nsP/H6519nH59/qnGqeiGtAQg+u/1CK1jEwIQH7wFrXxL5U2X2o/4M2vZC04Hvazc\nfXuHK+7/KBtpVtKNFBcUsTZCwNF49CrhZuXcG81+vUjkVduGLDO3kQkoiswhGyeY\nMn39zsOHWqNYZNP/AqdTBUGmBbJG/EFWgg6mOeAfrS35sVipfpflaGCyDA/oCEpf\ntMOxhCoHsOj3eBU3KAVDC36ujV273WFgL6b0fU6dhVvthTWONQqHU2QQHjaPzerh\nzxhvsiHIY+Jgm+JaYNweewIDAQABo1AwTjAdBgNVHQ4EFgQUV5SshcNjZrnBGlxY\ntbkztr8FSMAwHwYDVR0jBBgwFoAUV5SshcNjZrnBGlxYtbkztr8FSMAwDAYDVR0T\nBAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEAhTmM4pX9Wh+6Ugam5Ccz8sDHhHiq\nEgOtFIhSb4+/lniYEgx8/tBjwRMafO/TR8gd0BtiK5IQd2VxbpklvFuNN8d5P5PE\n4M9weRNJNbsnylX4vd96YZ4Fwv7zLVyNuGPJV+dL1u/6ckj46vt8wR8Tbul5u55s\nDpaFIMQKhATBL0alN8QQjUccpGRDAVM68lE5njoDpFFSsgC5lq3FaI183H0vM59T\nly+PGxnyKxt+yxnBAxVquw2/QzuWthzcU1O8RH0XvoWroKQSshS+MgvZ0qi9bDRK\nO4s8qIoyqWrTtxEbhcpbPmIX7QlDD/6xTnuuINO3PsBGh+G+mkMiO6nZvA==\n-----END CERTIFICATE-----");
            trustManager = createTrustManager(pinnedCertificate.inputStream());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null random source
            // selects the platform default.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // CertificateException, KeyStoreException and the other checked security failures
            // surface as an unchecked exception, so construction stops before any client is built.
            throw new RuntimeException(e);
        }
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Host names are not checked; trust rests on the pinned certificate above
        clientBuilder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public final boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });
        if (sslSocketFactory == null) {
            throw new NullPointerException("sslSocketFactory == null");
        } else if (trustManager == null) {
            throw new NullPointerException("trustManager == null");
        } else {
            // OkHttp takes the trust manager together with the factory; passing the one that
            // initialized sslContext keeps both on the same pinned anchors.
            clientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            this.client = clientBuilder.build();
        }
    }

    /**
     * Returns the single X509 trust manager from a TrustManagerFactory initialized with a key
     * store that holds only the given certificates, so those are the only trust anchors. Empty
     * input throws IllegalArgumentException, and an unexpected factory result throws
     * IllegalStateException. Neither is a GeneralSecurityException, so both pass through the
     * constructor's catch unwrapped.
     */
    private static X509TrustManager createTrustManager(InputStream in) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        Collection<? extends Certificate> certificates = CertificateFactory.getInstance("X.509").generateCertificates(in);
        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }
        char[] password = "password".toCharArray();
        KeyStore keyStore = createKeyStore(password);
        int index = 0;
        for (Certificate certificate : certificates) {
            // Aliases are the running index, so one certificate is stored as "0" and three as "0",
            // "1" and "2"; distinct aliases keep later entries from replacing earlier ones.
            keyStore.setCertificateEntry(Integer.toString(index), certificate);
            index++;
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length == 1 && (trustManagers[0] instanceof X509TrustManager)) {
            return (X509TrustManager) trustManagers[0];
        }
        throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
    }

    /**
     * Loading from a null stream creates an empty store of the platform's default type. Since no
     * stream is read, an IOException is treated as impossible and rethrown as an AssertionError.
     */
    private static KeyStore createKeyStore(char[] password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
