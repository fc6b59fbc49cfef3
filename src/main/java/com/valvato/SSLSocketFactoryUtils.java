/*
 * Builds an SSLSocketFactory whose only trust anchor is the one X.509 certificate read from that
 * raw resource, kept in an empty in-memory keystore, so the device's system CAs play no part. Any
 * failure reading, parsing or setting up TLS is rethrown as IllegalStateException.
 */
package com.valvato;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The socket factory of the award client: it trusts the certificate bundled as raw/server_crt.
 */
public class SSLSocketFactoryUtils {

    public static SSLSocketFactory createSSLSocketFactory(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.server_crt)) {
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(in);
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null initialises an empty keystore; setCertificateEntry throws on a
            // keystore that was never loaded.
            ks.load(null, null);
            ks.setCertificateEntry("ca", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
