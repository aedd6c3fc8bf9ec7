/*
 * Each public method first checks the network and, when offline, calls callback.onFailure at once.
 * Otherwise it hands the work to an SDK background task and reports from that task's listener.
 * login treats the SDK's authentication state after configuration loads as the login result.
 * killAllSessions sends a request whose status message is "PWKILLALLSESSION". syncData looks up
 * one sync group by its code and runs it. Some outcomes appear only as dialogs or toasts and never
 * reach the callback.
 */
package com.dalnelix.jfs.session;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import app.fos.CallPlatProTask;
import app.fos.LanroliaInitTask;
import app.init.callback.ConfigListener;
import app.init.callback.StatusListener;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.callbacks.ResponseCallback;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.dalnelix.jfs.utilities.ErrorLogger;
import com.dalnelix.jfs.utilities.SessionPrefs;
import com.lanrolia.platwareclient.businessobjects.InitParams;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.sync.SyncApi;
import com.lanrolia.platwareclient.utilities.PwClientUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Wraps the Lanrolia client for login, killing sessions and syncing one group. Every outcome is
 * reported through the supplied ResponseCallback.
 */
public class LanroliaSessionService {

    /**
     * Tag passed to ErrorLogger for every log line from this class.
     */
    private String TAG = "MyLanroliaCall";
    PwClientUtils authChecker;
    PwClientUtils client;

    public LanroliaSessionService(Context context) {
        client = new PwClientUtils(context);
        // Both fields refer to the same PwClientUtils instance. login uses it to ask whether the
        // user is authenticated.
        authChecker = client;
    }

    /**
     * Builds InitParams and runs LanroliaInitTask. onSuccess fires only when the SDK reports the
     * user as authenticated and the stored session has not expired.
     */
    public void login(Context context, String userName, String password, final ProgressDialog progressDialog, ResponseCallback callback) {

        boolean isAvailable = AppUtils.isNetworkAvailable(context);

        // The offline failure is reported before any SDK object is built.
        if (!isAvailable) {
            callback.onFailure("Please make sure you're connected to internet.");
            return;
        }

        final AppUtils appUtils = new AppUtils();
        InitParams initParams = new InitParams();
        initParams.setOrgId("YOUR_ORG_ID");
        initParams.setAppId("YOUR_APP_ID");
        initParams.setLoginId(userName);
        initParams.setPassword(password);
        // Header and request encryption are turned on, along with background sync and offline
        // configuration. The auto-sync duration is set to 10.
        initParams.setHeaderEncrypted(true);
        initParams.setAutoSyncTimeDuration(10);
        initParams.setBackgroundSyncEnabled(true);
        initParams.setDatabaseName("jfs_lms.db");
        // Places the database in a "databases" folder beside the app's files folder. For example,
        // a files path of "/data/user/0/pkg/files" gives "/data/user/0/pkg/databases/".
        String dbPath = context.getFilesDir().getParent() + "/databases/";
        initParams.setDatabasePath(dbPath);
        initParams.setConfigAvailableOffline(true);
        initParams.setServerUrlPrimary(Constants.PROD_NEW_URL);
        initParams.setRequestEncrypted(true);

        LanroliaInitTask lanroliaInitTask = new LanroliaInitTask(context, new ConfigListener() {
            @Override
            public void onJsonLoaded(JSONObject messageJSON, ArrayList<ProcessResultBO> arrayList, ConfigListener configListener) {
                try {
                    ErrorLogger.logWarning(TAG, "sendInitRequest", messageJSON.toString());
                    ErrorLogger.logWarning(TAG, "sendInitRequest", "is user authenticated => " + authChecker.isAuthenticated());

                    // Each process result marked completed shows the session-timeout dialog. The
                    // authentication check below still runs afterwards.
                    for (ProcessResultBO processResult : arrayList) {
                        if (processResult.isCompleted()) {
                            AppUtils.showSessionTimeoutDialog(context);
                        }
                    }

                    if (authChecker.isAuthenticated()) {
                        LanroliaProperties user = new PropertiesStore(context).getProperties();
                        new PwClientUtils(context);
                        // The session ID is stored before the expiry test, so it is saved even
                        // when the session has expired.
                        SessionPrefs.setSessionId(context, user.getUserSessionId());

                        // An expired session gets the timeout dialog and no callback call, neither
                        // success nor failure.
                        if (user.isSessionExpired()) {
                            progressDialog.dismiss();
                            AppUtils.getStringPref("pin", "", context);
                            AppUtils.showSessionTimeoutDialog(context);
                        } else {
                            callback.onSuccess("LoginActivity success");
                        }
                    } else {
                        // The dialog is dismissed only if it exists and is showing, because this
                        // branch may run after it has already closed.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        callback.onFailure("Sorry! login details are not correct. Please try again !!");
                    }
                } catch (Exception e) {
                    // Any exception while handling the loaded configuration becomes one generic
                    // failure message.
                    ErrorLogger.logError(TAG, "sendInitRequest => onIOExceptionOccured => ", "" + e);
                    callback.onFailure("Something went wrong please try again later!");
                }
            }

            @Override
            public void onListLoaded(ArrayList<ProcessResultBO> patchesResultBO, ConfigListener configListener) {

            }

            @Override
            public void onError(Exception e) {
                ErrorLogger.logError(TAG, "sendInitRequest => onIOExceptionOccured =>", "" + e);
                progressDialog.dismiss();
                AppUtils.dismissProgressDialog();

                // The two session-limit messages, compared ignoring case, open the kill-session
                // dialog instead of calling the callback. Any other message goes to onFailure. An
                // error with no message calls no callback and only shows a toast when the user is
                // not authenticated.
                if(e.getMessage()!=null) {
                    if (e.getMessage().equalsIgnoreCase("No of multiple sessions limit reached.") ||
                            e.getMessage().equalsIgnoreCase("Multiple sessions for this user are not allowed.")) {

                        AppUtils.showKillSessionDialog(context);
                    } else
                        callback.onFailure(e.getMessage());
                }else{
                    if (!authChecker.isAuthenticated())
                        AppUtils.showToast(context, context.getString(R.string.auth_msz));
                }
            }
        });

        // Runs in the background, so login returns before any callback fires.
        lanroliaInitTask.execute(initParams);
    }

    // Kills all the previous session
    public void killAllSessions(Context context,ResponseCallback callback) {

        PwClientUtils clientUtils = new PwClientUtils(context);

        if (clientUtils.isNetworkAvailable()) {

            // The request has status message "PWKILLALLSESSION" and an empty row list. No other
            // data is sent.
            ResultDataBO dataBO = new ResultDataBO();
            ArrayList<ArrayList<String>> rows = new ArrayList<>();
            dataBO.setStatusMessage("PWKILLALLSESSION");
            dataBO.setRows(rows);

            new CallPlatProTask(context, new app.fos.ResponseCallback() {
                @Override
                public void onResult(boolean isCompleted, ArrayList<ProcessResultBO> processResultBOS, app.fos.ResponseCallback responseListener, CallPlatProTask uploadListener, String requestType) {
                    // Only the first process result is inspected. After a network error the
                    // results are null, and onError has already reported the failure.
                    if (processResultBOS == null || processResultBOS.isEmpty())
                        return;
                    ProcessResultBO boo = processResultBOS.get(0);
                    // Only an error flag on that first result counts as failure; anything else is
                    // reported as success.
                    if (boo.isErrorOccured())
                        callback.onFailure("Error while killing session!");
                    else{
                        // The toast is shown before the callback, and onError shows its own toast
                        // the same way.
                        Toast.makeText(context,"All sessions are killed successfully." , Toast.LENGTH_LONG).show();
                        callback.onSuccess("All sessions are killed successfully.");
                    }
                }

                @Override
                public void onError(Exception e) {
                    Toast.makeText(context,"Error while killing session!", Toast.LENGTH_LONG).show();
                    callback.onFailure("Error while killing session!");
                }
            }).execute(dataBO);

        } else
            callback.onFailure("Please make sure you're connected to internet.");
    }

    /**
     * @param context   get passing current context
     * @param groupCode get using passing group code of particular batch
     * @Description this is common method for api calling
     */

    public void syncData(Context context, String groupCode,  ResponseCallback callback) {

        PropertiesStore propertiesStore = new PropertiesStore(context);
        LanroliaProperties lanroliaProperties = propertiesStore.getProperties();
        final PwClientUtils clientUtils = new PwClientUtils(context);
        boolean networkStatus = clientUtils.isNetworkAvailable();

        if (networkStatus) {
            // Maps SDK sync events onto the callback. onProgress, sent once no group of the sync is
            // running any more, reports success; onStatus, sent as the group ends, just before it,
            // reports nothing. onError reports a failure.
            SyncApi mSyncApi = new SyncApi(context, new StatusListener() {
                @Override
                public void onProgress(String title, String status, int progress) {

                    // The manual-sync flag is set before success is reported, so the callback can
                    // already see it.
                    SessionPrefs.setManualSync(context,true);
                    callback.onSuccess("Sync has been completed!");
                }

                @Override
                public void onStatus(String title, String message, int syncType) {
                }

                @Override
                public void onMessage(String title, String message, int progress) {

                }

                @Override
                public void onError(Exception e) {
                    ErrorLogger.logError(TAG, "syncData => onError => ", "" + e);
                    callback.onFailure("Something went wrong please try again later!");
                }

                @Override
                public void onItemAdded(ProcessResultBO ProcessResultBO) {

                    // The add and remove events are reported as session failures. Update, status
                    // and message events report nothing.
                    callback.onFailure("Max session reached");
                }

                @Override
                public void onItemUpdated(ProcessResultBO ProcessResultBO) {
                }

                @Override
                public void onItemRemoved(ProcessResultBO ProcessResultBO) {

                    callback.onFailure("Session timeout");
                }

            });

            // Only the group matching groupCode is run, wrapped in a one-element list because
            // runSyncGroups takes a list.
            SyncGroupBO syncGroupBO = mSyncApi.findSyncGroup(groupCode);
            ArrayList<SyncGroupBO> syncGroupList = new ArrayList<>();
            syncGroupList.add(syncGroupBO);
            mSyncApi.runSyncGroups(syncGroupList, true);
        } else {
            callback.onFailure("Check your internet connection!");
        }
    }
}
