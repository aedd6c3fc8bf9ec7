/*
 * Splits a batch of ResultDataBO requests into groups on a background thread, then starts one
 * ServerRequestTask per group and gathers their results. Each ServerRequestTask reports back
 * through onProcess or onFailure. onProcess removes the finished task from tasks, adds its
 * results, and calls onListLoaded once tasks is empty. Failures from grouping or from a sub-task
 * go through publishProgress, so the ListListener receives them on the main thread.
 */
package app.fos;

import android.content.Context;
import android.os.AsyncTask;

import app.init.callback.ListListener;
import app.init.callback.ProcessListener;

import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.exceptions.InvalidProcessIdException;
import com.lanrolia.platwareclient.utilities.ConfigFileUtils;
import com.lanrolia.platwareclient.utilities.PwClientUtils;

import java.util.ArrayList;

public class ServerCallTask extends AsyncTask<ResultDataBO, Exception, ArrayList<ArrayList<ResultDataBO>>> implements ProcessListener {
     Context context;
     PwClientUtils utils;
     String sessionId;
     ArrayList<ProcessResultBO> results=null;
     ListListener listener;
     ArrayList<String> errors;
     boolean canceled=false;
    private final String tag = "CallServerAsync";
    ArrayList<ServerRequestTask> tasks=null ;
    public ServerCallTask(Context context, ListListener listener) {
        this.errors=new ArrayList<>();
        this.context = context;
        utils=new PwClientUtils(this.context);
        this.sessionId = utils.getServerUrl();
        this.listener = listener;
        results=new ArrayList<>();
        tasks=new ArrayList<>();
        PropertiesStore dataStore = new PropertiesStore(context);
        LanroliaProperties properties = dataStore.getProperties();
        // On the first run with offline config enabled, the config files are copied during
        // construction, on the thread that creates the task.
        if (properties != null && properties.isConfigAvailableOffline() && properties.isFirstRun()) {
            ConfigFileUtils.copyConfigFiles(context,properties);
        }
    }

    public void cancelTasks(){
        try{
            for(ServerRequestTask task:tasks){
                task.cancel(true);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected ArrayList<ArrayList<ResultDataBO>> doInBackground(ResultDataBO... params) {
        try {
            // An InvalidProcessIdException is published to the listener, while any other exception
            // is only printed. Both return null, so onPostExecute starts no sub-tasks.
            return utils.groupProcesses(params);
        } catch (InvalidProcessIdException invalid) {
            publishProgress(invalid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onFailure(Exception exception,ArrayList<String> errors) {
        // The failing sub-task's error list replaces the stored one before publishing, so
        // onProgressUpdate hands that list to the ListListener together with the exception.
        this.errors=errors;
        this.publishProgress(exception);
    }

    @Override
    protected void onPostExecute(ArrayList<ArrayList<ResultDataBO>> resultDataBOs) {
        if (resultDataBOs != null) {
            for(ArrayList<ResultDataBO> data:resultDataBOs){
                ServerRequestTask task=new ServerRequestTask(context,this);
                tasks.add(task);
                if (data != null) {
                    // Tasks run on the serial executor, so the groups are sent one after another
                    // in list order.
                    task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, data);
                }
            }
        }
        super.onPostExecute(resultDataBOs);
    }

    @Override
    protected void onProgressUpdate(Exception... values) {
        listener.onFailure(values[0],this.errors);
        super.onProgressUpdate(values);
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProcess(ArrayList<ProcessResultBO> result, ProcessListener listener, ServerRequestTask task) {
        if (listener instanceof ServerCallTask) {
            // onProcess is called from ServerRequestTask.onPostExecute on the main thread, so
            // tasks and results are changed only there.
            if(tasks!=null&&tasks.contains(task)) {
                tasks.remove(task);
            }
            if(result!=null) {
                for(ProcessResultBO res:result)
                 this.results.add(res);
            }

            // onListLoaded fires when the last outstanding task reports. For example, with three
            // groups it fires on the third onProcess call and carries the results accumulated from
            // all three.
            if(tasks!=null&&tasks.isEmpty()){
                this.listener.onListLoaded(results,this.listener);
            }
        }
    }
}
