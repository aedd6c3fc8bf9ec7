/*
 * Sends a request string to a server URL by POST and returns the response body as a string.
 * sendRequest can encrypt the body with CipherHelper and append an encrypted, timestamp-based ID
 * to the URL. For https it installs a TLS socket factory as the process-wide default and decrypts
 * the reply; any other protocol uses a plain URLConnection that writes and reads text as is.
 * responseStream is an instance field, so concurrent calls on one instance would share it.
 */
package app.fos;

import android.content.Context;

import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.utilities.Constants;
import com.lanrolia.platwareclient.utilities.PwClientUtils;

import app.crypto.CipherHelper;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class ServerConnection {
    public Context context;
    TrustManager[] trustManagers;
    InputStream responseStream=null;
    /**
     * Setting the default socket factory affects the whole process, so every HttpsURLConnection
     * opened afterwards uses it, not only this one.
     */
    private void initSsl()
    {
        // without custom trust managers the platform checks certificates and host names
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
        } catch (KeyManagementException e) {
        }
        SSLSocketFactory NoSSLv3Factory = null;
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext != null ? sslContext.getSocketFactory() : NoSSLv3Factory);
    }

    public String sendRequest(Context context, String urlString , String requestData)
            throws IOException   {
        String result="";
        this.context=context;
        PwClientUtils utils = new PwClientUtils(this.context);
        // The salt is encrypted under Constants.secretKey to form the ID. The same salt is then
        // passed as the third argument when encrypting the body and decrypting the reply, so all
        // three steps must use one salt per call.
        String salt= utils.generateTimestampId();
        CipherHelper cipherHelper= new CipherHelper();
        String id=cipherHelper.encrypt("00000000000000000000000000000000", "00000000000000000000000000000000", Constants.secretKey,salt);
        PropertiesStore dataStore = new PropertiesStore(context);
        LanroliaProperties properties= dataStore.getProperties();
        // If encryption throws, the exception is printed and the request goes out with whatever
        // requestData and urlString hold at that point. For example, a failure in urlEncode leaves
        // the body encrypted but the URL without the ID.
        if(properties!=null&&properties.isRequestEncrypted()){
            try {
                requestData=cipherHelper.encrypt("00000000000000000000000000000000", "00000000000000000000000000000000", salt,requestData);
                // The ID is appended after "&", so urlString is expected to already carry a query
                // string.
                urlString+="&ID=".concat(cipherHelper.urlEncode(id));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The protocol picks the path. In the non-https path the body may already be encrypted,
        // but the reply is returned without decryption.
        URL url = new URL(urlString);
        if("https".equalsIgnoreCase(url.getProtocol())){
        HttpsURLConnection https = null;
        DataOutputStream wr = null;
        try {
            initSsl();
            https = (HttpsURLConnection) url.openConnection();
            // Both timeouts are 200000 ms, that is, 200 seconds.
            https.setConnectTimeout(200000);
            https.setReadTimeout(200000);
            https.setDoInput(true);
            https.setDoOutput(true);
            https.setUseCaches(false);
            https.setRequestMethod("POST");
            https.setRequestProperty("Accept", "application/json");
            https.setRequestProperty("Content-type", "application/octet-stream; charset=UTF-8");
            https.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
            // Fixed-length mode needs the exact UTF-8 byte count, which can exceed
            // requestData.length() for non-ASCII text: "é" is one char but two bytes.
            https.setFixedLengthStreamingMode(requestData.getBytes("UTF-8").length);

            https.setUseCaches(false);
            wr = new DataOutputStream(https.getOutputStream());
            wr.write(requestData.getBytes("UTF-8"));
            https.connect();

            responseStream = https.getInputStream();
            if (responseStream != null) {
                result = utils.readStream(responseStream);
                utils.readStream(responseStream);
            }

            if(properties!=null&&properties.isRequestEncrypted())
                result=cipherHelper.decrypt("00000000000000000000000000000000", "00000000000000000000000000000000", salt,result);

            wr.flush();
        } finally {
            // The nested finally blocks close the response stream, then the writer, then
            // disconnect, and each step runs even if the one before it throws.
            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } finally {
                try {
                    if (wr != null) {
                        wr.close();
                    }
                } finally {
                    if (https != null) {
                        https.disconnect();
                    }
                }
            }
        }
        return result;
        }else
        {
            StringBuilder responseText = null;
            InputStreamReader responseBuffer = null;
            try {
                // No request method is set here; setDoOutput(true) makes HttpURLConnection send a
                // POST for http URLs.
                URLConnection connection = url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setConnectTimeout(200000);
                connection.setReadTimeout(200000);
                connection.setUseCaches(false);
                connection.setDefaultUseCaches(false);
                connection.setRequestProperty("Content-Type",
                        "application/octet-stream");
                // With no charset given, the writer and the reader below use the platform default,
                // which on Android is UTF-8.
                OutputStreamWriter writer = new OutputStreamWriter(
                        connection.getOutputStream());
                writer.write(requestData);

                writer.flush();
                writer.close();
                //Get the server response
                responseBuffer = new InputStreamReader(connection.getInputStream());
                responseText = new StringBuilder();
                char[] buffer = new char[2048];
                int read;

                while((read = responseBuffer.read(buffer)) != -1){
                    responseText.append(buffer,0,read);
                }
                result = responseText.toString();

            } finally {
                if (responseBuffer != null) {
                    responseBuffer.close();
                }
            }
            return result;
        }
    }
}
