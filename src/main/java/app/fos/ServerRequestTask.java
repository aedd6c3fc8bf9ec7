/*
 * Sends one group of ResultDataBO requests to the server in a single call and reports the parsed
 * results to a ProcessListener. doInBackground builds header data and encoded requests and nests
 * them under PWSESSIONRS, PWPROCESSRS, PWHEADER, PWDATA and an empty PWERROR. It posts this with
 * ServerConnection, parses the reply and applies offline sync. Failures go through
 * publishProgress, so onFailure runs on the main thread, and results reach onProcess only when the
 * task was not cancelled.
 */
package app.fos;

import android.content.Context;
import android.os.AsyncTask;

import app.init.callback.ProcessListener;

import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.exceptions.ParameterCountMismatchException;
import com.lanrolia.platwareclient.utilities.PwClientUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequestTask extends AsyncTask<ArrayList<ResultDataBO>,Exception,ArrayList<ProcessResultBO>>{

    Context context;
    PwClientUtils utils;
    String sessionId;
    ProcessListener callback;
    ArrayList<String> errors= new ArrayList<>();
    PropertiesStore dataStore;
    public ServerRequestTask(Context context,ProcessListener callback){
        this.context=context;
        utils=new PwClientUtils(this.context);
        this.sessionId=utils.getServerUrl();
        this.dataStore =new PropertiesStore(context);
        this.callback=callback;
    }



    @SafeVarargs
    @Override
    protected final ArrayList<ProcessResultBO> doInBackground(ArrayList<ResultDataBO>... data) {

        // errors holds this group's process IDs, and every onFailure call from this task passes
        // that list.
        errors=(ArrayList<String>)utils.getProcessIds(data[0].toArray(new ResultDataBO[data[0].size()]));
        LanroliaProperties properties= dataStore.getProperties();
        ArrayList<ProcessResultBO> result=null;
        try {
            // Cancellation is checked only once, before any network work; a cancel after this
            // point does not stop the request from being sent.
            if (isCancelled())
                return null;
            else if( utils.isNetworkAvailable()){
                ServerConnection connection= new ServerConnection();
                JSONObject session_rq = new JSONObject();
                JSONObject process_rq= new JSONObject();
                JSONObject body= new JSONObject();
                JSONObject authData;
                // With header encryption on, buildAuthRequest supplies the header; otherwise
                // buildSessionRequest does. Either way the object must hold PW_SESSION_ID, or
                // getString throws a JSONException, which is published as a failure.
                if(properties!=null&&properties.isHeaderEncrypted()) {
                    authData= utils.buildAuthRequest();
                }else
                    authData= utils.buildSessionRequest();
                String pw_session_id=authData.getString("PW_SESSION_ID");
                ArrayList<ResultDataBO> reqData = utils.encodeRequests(pw_session_id, data[0].toArray(new ResultDataBO[data[0].size()]));
                String ids=utils.joinProcessIds(data[0].toArray(new ResultDataBO[data[0].size()]));
                JSONObject body_data= utils.buildPayload(reqData,pw_session_id);
                JSONObject error_data= new JSONObject();
                // header is the same object as authData, so OUT_PROCESS_ID is added to it in
                // place.
                JSONObject header=authData;
                header.put("OUT_PROCESS_ID",ids);
                body.put("PWHEADER", header);
                body.put("PWDATA", body_data);
                body.put("PWERROR", error_data);
                process_rq.put("PWPROCESSRS", body);
                session_rq.put("PWSESSIONRS", process_rq);
                // The request goes to the server URL read in the constructor and is serialized
                // with an indent of 1.
                String response= connection.sendRequest(this.context,this.sessionId,session_rq.toString(1));
                result=utils.parseResponse(response);
            }else
            {
                //if network is unavailable
                this.publishProgress(new Exception("Internet Unavailable"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.publishProgress(e);
            return null;
        } catch (IOException e) {
            // Any IOException, including an HTTP error status or a timeout, is reported as
            // "Internet Unavailable".
            this.publishProgress(new Exception("Internet Unavailable"));
            return null;
        } catch (ParameterCountMismatchException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // When the network is unavailable, result stays null and still goes through
            // applyOfflineSync.
            return utils.applyOfflineSync(result);
        } catch (Exception e) {
            e.printStackTrace();
            this.publishProgress(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<ProcessResultBO> result) {
        super.onPostExecute(result);
        if (!isCancelled())
            this.callback.onProcess(result,this.callback, ServerRequestTask.this);
    }

    @Override
    protected void onProgressUpdate(Exception... values) {
        this.callback.onFailure(values[0],errors);
        super.onProgressUpdate(values);
    }
    @Override
    protected void onCancelled() {
        // On cancel, the listener gets onFailure with a fixed message and the group's IDs instead
        // of onProcess. Any exception the listener throws here is printed.
        super.onCancelled();
        try {
            this.callback.onFailure(new Exception("Manually cancled process"),errors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
