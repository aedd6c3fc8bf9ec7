/*
 * An X509TrustManager that accepts any client chain and reports no accepted issuers. It checks
 * server chains by handing them to TrustAllManager, which applies the platform's default check.
 */
package app.fos;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class EmptyTrustManager implements X509TrustManager {
    /**
     * One empty array is created per instance and returned on every call.
     */
    private X509Certificate[] issuers = new X509Certificate[0];
    public EmptyTrustManager (){
        super();
    }
    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        new TrustAllManager().checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return issuers;
    }
}
