/*
 * Sends one form-encoded POST for a SyncAttemptBO and returns the response, fully read into
 * memory. post builds a TLS context with default trust, installs it through TlsSocketFactory for
 * https on port 443, and turns the attempt's parameter map into form fields after a fixed
 * request_type=get pair. It then executes the request, buffers the entity and shuts the connection
 * manager down. Any listed TLS or I/O failure is printed, and the method returns null.
 */
package app.fos;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.lanrolia.platwareclient.businessobjects.SyncAttemptBO;

public class HttpPostClient {

    public HttpPostClient () {}
    public HttpResponse post(SyncAttemptBO syncAttempt) {
        SSLContext sslcontext = null;
        HttpResponse response=null;
        DefaultHttpClient base_client = null;

        try {
            sslcontext = SSLContext.getInstance("TLS");
            // the platform's default trust managers verify the server certificate
            sslcontext.init(null,
                    null,
                    new SecureRandom());

            base_client = new DefaultHttpClient();
            SSLSocketFactory sf = new TlsSocketFactory(sslcontext);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            ClientConnectionManager ccm = base_client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            sr.register(new Scheme("https", sf, 443));
            // The second client shares the first client's connection manager and parameters. So
            // the https scheme registered above applies to it, and shutting down base_client's
            // manager in finally also closes this client's connections.
            DefaultHttpClient httpclient = new DefaultHttpClient(ccm, base_client.getParams());

            // The value of getSyncStatus is used as the target URI of the POST.
            HttpPost httppost = new HttpPost(syncAttempt.getSyncStatus());
            HashMap psMap = syncAttempt.getParamMap();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("request_type", "get"));
            Set set = psMap.keySet();

            Iterator i = set.iterator();
            JSONObject json = new JSONObject(psMap);
            while (i.hasNext()) {
                String key = (String) i.next();
                // Each map value is cast to String, so a non-String value throws
                // ClassCastException, which the catch does not cover. Null values become empty
                // fields: for example, {a=null} sends a= as a form field.
                nameValuePairs.add( (psMap.get(key) != null)?new BasicNameValuePair(key, (String) psMap.get(key)): new BasicNameValuePair(key,"") );
            }

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
             /*
                Execute HTTP Post Request
                */
            HttpResponse executed = httpclient.execute(httppost);
            if (executed.getEntity() != null) {
                // Buffering copies the body into memory before finally shuts the connection
                // manager down, so the caller can still read it after post returns.
                executed.setEntity(new BufferedHttpEntity(executed.getEntity()));
            }
            response = executed;

        } catch (KeyStoreException | UnrecoverableKeyException | KeyManagementException | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (base_client != null) {
                base_client.getConnectionManager().shutdown();
            }
        }
        return response;
    }
}
