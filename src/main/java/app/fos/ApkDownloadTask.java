/*
 * Downloads a file on a background thread and hands the outcome to a FileListener on the main
 * thread. doInBackground passes the first two execute arguments to PwClientUtils.downloadApk and
 * keeps any IOException in a field. onPostExecute then reports either the existing file or that
 * stored error.
 */
package app.fos;

import android.content.Context;
import android.os.AsyncTask;

import app.init.callback.FileListener;

import com.lanrolia.platwareclient.utilities.PwClientUtils;

import java.io.File;
import java.io.IOException;

public class ApkDownloadTask extends AsyncTask<String,Void,File> {
    Context context;
    FileListener listener;
    final String tag = "DownloadNewApkAsync";
    private IOException error;
    public ApkDownloadTask(Context context,FileListener listener)
    {
        this.context=context;
        this.listener = listener;
    }
    @Override
    protected File doInBackground(String... urls) {
        try{
            PwClientUtils utils= new PwClientUtils(this.context);
            // urls must hold at least two entries, or indexing throws
            // ArrayIndexOutOfBoundsException, which this catch does not handle.
            return utils.downloadApk(urls[0],urls[1]);
        } catch(IOException ex){
            ex.printStackTrace();
            // reported from onPostExecute, on the main thread, where the listener can show it
            error = ex;
        }
        return null;
    }
    @Override
    protected void onPostExecute(File file) {
        // When the file is null or missing and no error was stored, neither callback is called.
        if(file != null && file.exists()){
             this.listener.onFileReady(file);
        } else if (error != null) {
             this.listener.onError(error);
        }
        super.onPostExecute(file);
    }
}
