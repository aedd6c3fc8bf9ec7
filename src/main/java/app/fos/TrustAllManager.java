/*
 * An X509TrustManager whose server check defers to the platform's default trust manager, whose
 * client check accepts everything, and which returns null as its accepted issuers.
 * checkServerTrusted builds a new default TrustManagerFactory on each call, initialises it from
 * the system key store, and passes the chain to its first trust manager.
 */
package app.fos;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String auth) throws CertificateException {
        // the server's chain is checked as the platform's own trust manager checks it
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, auth);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Factory setup errors are rethrown as CertificateException, so callers see them as a
            // failed check.
            throw new CertificateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String auth) {
    }
}
