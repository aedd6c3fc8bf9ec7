/*
 * Runs the client start-up sequence against a remote process server. onPostExecute first checks
 * for a rooted device, then merges the InitParams into the stored properties and saves them, and
 * then sends the first server requests. Each request is a ResultDataBO that carries a process name
 * and a one-element JSON array holding the org and app ids. It runs in a CallPlatProTask on the
 * serial executor and is recorded in pendingTasks. onResult takes each reply, removes its task,
 * records a success flag in statusJson and chains the next step: PWORGCONFIG leads to PWAUTH, and
 * a successful PWAUTH leads to PWCHKV plus, for online config, the process config, param and sync
 * fetches. Once pendingTasks is empty, statusJson goes to the ConfigListener; failures go to its
 * onError.
 */
package app.fos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import app.crypto.CipherHelper;
import app.init.callback.ConfigListener;
import app.init.callback.FileListener;
import app.init.callback.JsonListener;
import app.init.callback.ListListener;

import com.lanrolia.platwareclient.businessobjects.ColumnMappingBO;
import com.lanrolia.platwareclient.businessobjects.InitParams;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.utilities.ConfigFileUtils;
import com.lanrolia.platwareclient.utilities.Constants;
import com.lanrolia.platwareclient.utilities.GpsTracker;
import com.lanrolia.platwareclient.utilities.PreferenceUtils;
import com.lanrolia.platwareclient.utilities.PwClientUtils;
import com.dalnelix.jfs.utilities.RootDetector;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * doInBackground does no work and only passes the params through, so everything happens in
 * onPostExecute, which runs on the UI thread, and in the reply callbacks. That is why dialogs and
 * toasts are built directly in this class.
 */
public class LanroliaInitTask extends AsyncTask<InitParams, Integer, InitParams> implements ResponseCallback
{
	private final String TAG = "InitializeLanrolia";
	/**
	 * Used to build dialogs and, in the Exit buttons, cast to Activity and finished, so callers
	 * must pass an Activity here.
	 */
	Context context;
	ConfigListener callback;
	private PwClientUtils networkHelper;
	/**
	 * Each request task is added just before it is executed and removed when its reply reaches
	 * onResult. An empty list is the signal to hand statusJson to the callback, and a
	 * ConfigInitTask is tracked here in the same way.
	 */
	ArrayList<AsyncTask> pendingTasks;
	/**
	 * Collects one boolean per step that succeeded, under keys such as isOrgConfigSuccess or
	 * isAuthSuccess. This is the object passed to callback.onJsonLoaded.
	 */
	JSONObject statusJson;
	/**
	 * configAvailableOffline and playstoreUpdate are copied from the params in onPostExecute
	 * before any request is sent, and onResult reads them later. The step flags start false and
	 * are set true by onResult when the matching reply arrives.
	 */
	boolean orgConfigDone,initStarted,authDone,versionChecked,
			processConfigASDone,processConfigSADone,processConfigMapDone,
			processParamASDone,processParamSADone,processParamMapDone,
			syncConfigDone,installIdDone,configAvailableOffline,playstoreUpdate;

	/**
	 * Kept in a field so that its JsonListener can find and remove it from pendingTasks. Each
	 * PWCHKV or USERSESSIONMGMT reply that starts a config update replaces it.
	 */
	ConfigInitTask configUpdateTask;

	/**
	 * Only sets up state; nothing is sent until the task is executed and onPostExecute runs.
	 */
	public LanroliaInitTask(Context context, ConfigListener callback)
	{
		this.context = context;
		this.callback = callback;
		networkHelper = new PwClientUtils(context);
		pendingTasks = new ArrayList<AsyncTask>();
		statusJson = new JSONObject();
	}

	/**
	 * Queues up to seven requests. Each fetch method drops its own request when there are no
	 * stored properties or the session counts as expired. Because every task uses the serial
	 * executor, the requests run one at a time in the order called here.
	 */
	private void startProcessConfigs()
	{
		fetchProcessConfigAS();
		fetchProcessConfigSA();
		fetchProcessConfigMap();

		fetchProcessParamAS();
		fetchProcessParamSA();
		fetchProcessParamMap();

		// This preference is written from the params in onPostExecute before any request chain
		// starts, so it reflects the current call.
		if(PreferenceUtils.getBooleanPreference(context, "isBackgroundSyncEnabled"))
		{
			fetchSyncConfig();
		}
	}

	/**
	 * Sends PWAUTH. It is called from onPostExecute when an installation id already exists, and
	 * from onResult once PWORGCONFIG succeeds. pwProps is dereferenced, so it must not be null.
	 */
	private void fetchAuth(LanroliaProperties pwProps)
	{
		ResultDataBO resultData = new ResultDataBO();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("org_id", pwProps.getOrgId());
			jsonObject.put("app_id", pwProps.getAppId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		resultData.setStatusMessage("PWAUTH");
		resultData.setJsonData(jsonArray);
		// The task gets this object as its ResponseCallback, so its reply comes back through
		// onResult or onError.
		AsyncTask<ResultDataBO, Exception, Boolean> executeTask = new CallPlatProTask(context, this);
		pendingTasks.add(executeTask); // add it to pending tasks queue
		// SERIAL_EXECUTOR makes this request wait behind any request already queued rather than
		// run in parallel.
		executeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, resultData);
	}

	/**
	 * Loads the saved auth process requests and sends them all through one ServerCallTask,
	 * forwarding the result list to callback.onListLoaded. The task is not put in pendingTasks, so
	 * it never delays the final onJsonLoaded. When the loaded array is empty, nothing is sent.
	 */
	private void processAuthList()
	{
		ResultDataBO[] resultDatas = networkHelper.loadAuthProcesses();

		if(resultDatas.length>0)
		{
			new ServerCallTask(context, new ListListener() {
				@Override
				public void onListLoaded(ArrayList<ProcessResultBO> list, ListListener sender) {
					callback.onListLoaded(list, callback);
				}

				@Override
				public void onFailure(Exception error, ArrayList<String> errorProcesses) {
					callback.onError(error);
				}
			}).execute(resultDatas);
		}
	}

	/**
	 * Sends PWCHKV with platform and config version. buildProperties sets that version to "1.0" on
	 * every run. The reply is handled in onResult, which may show an update dialog and start a
	 * config update.
	 */
	private void checkVersion(LanroliaProperties pwProps)
	{
		ResultDataBO resultData = new ResultDataBO();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("org_id", pwProps.getOrgId());
			jsonObject.put("app_id", pwProps.getAppId());
			jsonObject.put("platform", pwProps.getPlatform());
			jsonObject.put("pwc_config_version", pwProps.getLanroliaConfigVersion());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		resultData.setStatusMessage("PWCHKV");
		resultData.setJsonData(jsonArray);
		AsyncTask<ResultDataBO, Exception, Boolean> executeTask = new CallPlatProTask(context, this);
		pendingTasks.add(executeTask); // add it to pending tasks queue
		executeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,resultData);
	}

	/**
	 * Sends PWORGCONFIG and PWAPPINSTALL together inside a single CallPlatProTask, so the pair
	 * holds only one entry in pendingTasks.
	 */
	private void fetchOrgConfig()
	{

		PropertiesStore store = new PropertiesStore(context);
		LanroliaProperties pwProps = store.getProperties();
		ResultDataBO resultData = new ResultDataBO();
		JSONObject jsonObject = new JSONObject();
		try {
			// With no stored properties the id values are null. The org.json put method removes a
			// key when its value is null, so such a request carries no ids.
			jsonObject.put("org_id", pwProps!=null?pwProps.getOrgId():null);
			jsonObject.put("app_id", pwProps!=null?pwProps.getAppId():null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);

		resultData.setStatusMessage("PWORGCONFIG");
		resultData.setJsonData(jsonArray);

		ResultDataBO resultData2 = new ResultDataBO();
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject2.put("org_id", pwProps!=null?pwProps.getOrgId():null);
			jsonObject2.put("app_id", pwProps!=null?pwProps.getAppId():null);
			jsonObject2.put("platform", pwProps.getPlatform());
			// The install time is the timestamp buildProperties writes on every run, not a time
			// fixed at first install.
			jsonObject2.put("install_time", pwProps.getInstallationTimeStamp());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray2 = new JSONArray();
		jsonArray2.put(jsonObject2);

		resultData2.setStatusMessage("PWAPPINSTALL");
		resultData2.setJsonData(jsonArray2);


		// The requests are handed to the task in this array order, org config first.
		ResultDataBO[] dataBOs = new ResultDataBO[]{resultData,resultData2};
		AsyncTask<ResultDataBO, Exception, Boolean> executeTask = new CallPlatProTask(context, this);
		pendingTasks.add(executeTask); // add it to pending tasks queue
		executeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, dataBOs);
	}

	/**
	 * The same pattern is shared by the other process fetches and fetchSyncConfig. An empty
	 * expiration string clears the expired flag on the loaded object only. This method does not
	 * save that change. Example: expiration "" with a stored expired flag of true still sends the
	 * request. A null expiration keeps the stored flag.
	 */
	private void fetchProcessConfigAS()
	{
		PropertiesStore store = new PropertiesStore(context);
		LanroliaProperties props = store.getProperties();
		String expirationTime = props != null ? props.getSessionExpirationTimeInMinutes() : null;
		if (expirationTime != null && expirationTime.equalsIgnoreCase("")) {
			props.setSessionExpired(false);
		}

		if (props != null) {
			if (!props.isSessionExpired()) {
				ResultDataBO resultData = new ResultDataBO();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("org_id", props.getOrgId());
					jsonObject.put("app_id", props.getAppId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObject);
				resultData.setStatusMessage("PWPROCESSCONFIGAS");
				resultData.setJsonData(jsonArray);
				AsyncTask<ResultDataBO, Exception, Boolean> executeTask = new CallPlatProTask(context, this);
				pendingTasks.add(executeTask); // add it to pending tasks queue
				executeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, resultData);
			}
		}
	}

	/**
	 * Same guard and payload as fetchProcessConfigAS; only the process name PWPROCESSCONFIGMAP
	 * differs.
	 */
	private void fetchProcessConfigMap()
	{
		PropertiesStore store = new PropertiesStore(context);
		LanroliaProperties props = store.getProperties();
		String expirationTime = props != null ? props.getSessionExpirationTimeInMinutes() : null;
		if (expirationTime != null && expirationTime.equalsIgnoreCase("")) {
			props.setSessionExpired(false);
		}

		if (props != null) {
			if (!props.isSessionExpired()) {
				ResultDataBO resultData = new ResultDataBO();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("org_id", props.getOrgId());
					jsonObject.put("app_id", props.getAppId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObject);
				resultData.setStatusMessage("PWPROCESSCONFIGMAP");
				resultData.setJsonData(jsonArray);
				AsyncTask<ResultDataBO, Exception, Boolean> executeTask = new CallPlatProTask(context, this);
				pendingTasks.add(executeTask); // add it to pending tasks queue
				executeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, resultData);
			}
		}
	}

	/**
	 * Same guard and payload as fetchProcessConfigAS, with process name PWPROCESSCONFIGSA.
	 */
	private void fetchProcessConfigSA()
	{
		PropertiesStore store = new PropertiesStore(context);
		LanroliaProperties props = store.getProperties();
		String expirationTime = props != null ? props.getSessionExpirationTimeInMinutes() : null;
		if (expirationTime != null && expirationTime.equalsIgnoreCase("")) {
			props.setSessionExpired(false);
		}

		if (props != null) {
			if (!props.isSessionExpired()) {
				ResultDataBO resultData = new ResultDataBO();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("org_id", props.getOrgId());
					jsonObject.put("app_id", props.getAppId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObject);
				resultData.setStatusMessage("PWPROCESSCONFIGSA");
				resultData.setJsonData(jsonArray);
				AsyncTask<ResultDataBO, Exception, Boolean> executeTask = new CallPlatProTask(context, this);
				pendingTasks.add(executeTask); // add it to pending tasks queue
				executeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, resultData);
			}
		}
	}

	/**
	 * Same guard and payload as fetchProcessConfigAS, with process name PWPROCESSPARAMAS.
	 */
	private void fetchProcessParamAS()
	{
		PropertiesStore store = new PropertiesStore(context);
		LanroliaProperties props = store.getProperties();
		String expirationTime = props != null ? props.getSessionExpirationTimeInMinutes() : null;
		if (expirationTime != null && expirationTime.equalsIgnoreCase("")) {
			props.setSessionExpired(false);
		}

		if (props != null) {
			if (!props.isSessionExpired()) {
				ResultDataBO resultData = new ResultDataBO();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("org_id", props.getOrgId());
					jsonObject.put("app_id", props.getAppId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObject);
				resultData.setStatusMessage("PWPROCESSPARAMAS");
				resultData.setJsonData(jsonArray);
				AsyncTask<ResultDataBO, Exception, Boolean> executeTask = new CallPlatProTask(context, this);
				pendingTasks.add(executeTask); // add it to pending tasks queue
				executeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, resultData);
			}
		}
	}

	/**
	 * Same guard and payload as fetchProcessConfigAS, with process name PWPROCESSPARAMMAP.
	 */
	private void fetchProcessParamMap()
	{
		PropertiesStore store = new PropertiesStore(context);
		LanroliaProperties props = store.getProperties();
		String expirationTime = props != null ? props.getSessionExpirationTimeInMinutes() : null;
		if (expirationTime != null && expirationTime.equalsIgnoreCase("")) {
			props.setSessionExpired(false);
		}

		if (props != null) {
			if (!props.isSessionExpired()) {
				ResultDataBO resultData = new ResultDataBO();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("org_id", props.getOrgId());
					jsonObject.put("app_id", props.getAppId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObject);
				resultData.setStatusMessage("PWPROCESSPARAMMAP");
				resultData.setJsonData(jsonArray);
				AsyncTask<ResultDataBO, Exception, Boolean> executeTask = new CallPlatProTask(context, this);
				pendingTasks.add(executeTask); // add it to pending tasks queue
				executeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, resultData);
			}
		}
	}

	/**
	 * Same guard and payload as fetchProcessConfigAS, with process name PWPROCESSPARAMSA.
	 */
	private void fetchProcessParamSA()
	{
		PropertiesStore store = new PropertiesStore(context);
		LanroliaProperties props = store.getProperties();
		String expirationTime = props != null ? props.getSessionExpirationTimeInMinutes() : null;
		if (expirationTime != null && expirationTime.equalsIgnoreCase("")) {
			props.setSessionExpired(false);
		}

		if (props != null) {
			if (!props.isSessionExpired()) {
				ResultDataBO resultData = new ResultDataBO();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("org_id", props.getOrgId());
					jsonObject.put("app_id", props.getAppId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObject);
				resultData.setStatusMessage("PWPROCESSPARAMSA");
				resultData.setJsonData(jsonArray);
				AsyncTask<ResultDataBO, Exception, Boolean> executeTask = new CallPlatProTask(context, this);
				pendingTasks.add(executeTask); // add it to pending tasks queue
				executeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, resultData);
			}
		}
	}


	/**
	 * Same guard and payload as fetchProcessConfigAS, with process name PWSYNCCONFIG. It is only
	 * called when the background sync preference is true.
	 */
	private void fetchSyncConfig()
	{
		PropertiesStore store = new PropertiesStore(context);
		LanroliaProperties props = store.getProperties();
		String expirationTime = props != null ? props.getSessionExpirationTimeInMinutes() : null;
		if (expirationTime != null && expirationTime.equalsIgnoreCase("")) {
			props.setSessionExpired(false);
		}

		if (props != null) {
			if (!props.isSessionExpired()) {
				ResultDataBO resultData = new ResultDataBO();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("org_id", props.getOrgId());
					jsonObject.put("app_id", props.getAppId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(jsonObject);
				resultData.setStatusMessage("PWSYNCCONFIG");
				resultData.setJsonData(jsonArray);
				AsyncTask<ResultDataBO, Exception, Boolean> executeTask = new CallPlatProTask(context, this);
				pendingTasks.add(executeTask); // add it to pending tasks queue
				executeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, resultData);
			}
		}
	}

	/**
	 * Merges the params into the stored properties, or into a new object on first use. A string
	 * param replaces the stored value only when it is non-null and non-empty. Versions, install
	 * time, device info, location and the boolean flags are overwritten on every call. Returns the
	 * object only if saving succeeds; null makes onPostExecute stop.
	 */
	private LanroliaProperties buildProperties(InitParams params)
	{
		PropertiesStore store = new PropertiesStore(context);
		GpsTracker tracker = new GpsTracker(context);
		ColumnMappingBO deviceInfoBO = networkHelper.getDeviceInfo();

		LanroliaProperties props = store.getProperties();
		if(props == null)
		{
			props = new LanroliaProperties();
		}

		props.setLanroliaConfigVersion("1.0");
		props.setInstallationTimeStamp(networkHelper.currentDateTime());

		// Example: appId "" or null keeps the stored app id, while "abc" replaces it. The same
		// rule applies to each string field below.
		if(params.getAppId()!=null && params.getAppId().length()>0)
		{
			props.setAppId(params.getAppId());
		}
		if(params.getUserId()!=null && params.getUserId().length()>0)
		{
			props.setUserId(params.getUserId());
		}
		if(params.getOrgId()!=null && params.getOrgId().length()>0)
		{
			props.setOrgId(params.getOrgId());
		}
		if(params.getLoginId()!=null && params.getLoginId().length()>0)
		{
			props.setLoginId(params.getLoginId());
		}
		// The password is stored only in encrypted form, using CipherHelper and
		// Constants.secretKey. Later code that reads getPassword, such as the config update
		// params, therefore gets this encrypted string.
		if(params.getPassword()!=null && params.getPassword().length()>0)
		{
			CipherHelper cipherHelper = new CipherHelper();
			String iv = "00000000000000000000000000000000";
			String salt = "00000000000000000000000000000000";
			String encryptedData = cipherHelper.encrypt(iv,salt,Constants.secretKey,params.getPassword());
			props.setPassword(encryptedData);
		}
		if(params.getServerUrlPrimary()!=null && params.getServerUrlPrimary().length()>0)
		{
			props.setServerUrlPrimary(params.getServerUrlPrimary());
		}
		if(params.getServerUrlSecondary()!=null && params.getServerUrlSecondary().length()>0)
		{
			props.setServerUrlSecondary(params.getServerUrlSecondary());
		}
		if(params.getDatabaseName()!=null && params.getDatabaseName().length()>0)
		{
			props.setDatabaseName(params.getDatabaseName());
		}
		if(params.getDatabasePath()!=null && params.getDatabasePath().length()>0)
		{
			props.setDatabasePath(params.getDatabasePath());
		}

		props.setPwClientVersion("1.2");

		// Device details arrive packed in a ColumnMappingBO: make in valueType, model in typeName,
		// SIM id in tableName, IMEI in columnName and OS version in alias.
		props.setMake(deviceInfoBO.getValueType());
		props.setModel(deviceInfoBO.getTypeName());
		props.setCurrentSimId(deviceInfoBO.getTableName());
		props.setImeiNumber(deviceInfoBO.getColumnName());
		props.setOsVersion(deviceInfoBO.getAlias());

		// Latitude and longitude are saved as text, using whatever the tracker reports at this
		// moment.
		props.setInstallationLatitude(String.valueOf(tracker.getLatitude()));
		props.setInstallationLongitude(String.valueOf(tracker.getLongitude()));

		props.setHeaderEncrypted(params.isHeaderEncrypted());
		props.setRequestEncrypted(params.isRequestEncrypted());
		props.setConfigAvailableOffline(params.isConfigAvailableOffline());

		props.setBackgroundSyncEnabled(params.isBackgroundSyncEnabled());
		// The sync duration is only updated when sync is enabled; otherwise the previously stored
		// duration stays.
		if(props.isBackgroundSyncEnabled())
		{
			props.setAutoSyncTimeDuration(params.getAutoSyncTimeDuration());
		}

		// On a failed save the caller gets null, and initialization ends without any callback.
		if(store.saveProperties(props))
		{
			return props;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Blocks the rooted-device case: the dialog cannot be cancelled, and its only button finishes
	 * the Activity. No request is sent on this path.
	 */
	private void showRootedDeviceDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Device Rooted. Cannot Proceed");
		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Activity)context).finish();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}



	/**
	 * Errors reported by a CallPlatProTask go straight to the listener. pendingTasks is not
	 * touched here.
	 */
	@Override
	public void onError(Exception error) {
		callback.onError(error);
	}

	/**
	 * Must be executed with at least one InitParams. Only the first is used, and an empty call
	 * fails on the index.
	 */
	@Override
	protected InitParams doInBackground(InitParams... strings) {
		return strings[0];
	}

	/**
	 * Central reply handler. On success it updates the flags and statusJson for the named process,
	 * may queue follow-up requests, and finally delivers statusJson once nothing is pending. On
	 * failure it turns the server error into an onError call.
	 */
	@Override
	public void onResult(boolean success, ArrayList<ProcessResultBO> results, ResponseCallback sender, CallPlatProTask task, String processName) {
		if(success){
			// Loaded once per reply and written back in the finally block whichever branch runs,
			// including the early returns.
			PropertiesStore store = new PropertiesStore(context);
			LanroliaProperties props = store.getProperties();

			// With no sender, the reply only re-saves the properties and changes no state.
			if(sender!=null) {
				try {
					// A reply whose task is not in the list skips all per-process handling, but
					// still reaches the empty check below and can trigger onJsonLoaded.
					if(pendingTasks.contains(task)) {
						pendingTasks.remove(task);

						if(processName!=null)
						{
							if(processName.equalsIgnoreCase("PWORGCONFIG"))
							{
								orgConfigDone = true;
								try {
									statusJson.put("isOrgConfigSuccess", true);
									if(orgConfigDone)
									{
										// The auth request follows org config directly. Its reply
										// arrives in this method under the name PWAUTH.
										fetchAuth(props!=null?props:null);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							if(processName.equalsIgnoreCase("PWAUTH"))
							{
								authDone = true;
								try {
									// Success is judged by the isAuth value read from the store at
									// this moment, not by the reply contents.
									if (store.getProperties().isAuth())
									{
										statusJson.put("isAuthSuccess", true);
										if (authDone)
										{
											checkVersion(props != null ? props : null);
											// With offline config, only the version check follows
											// a successful auth; the process config and param
											// fetches are left out.
											if (!configAvailableOffline)
											{
												startProcessConfigs();
											}
										}
										else
										{
											Toast.makeText(context,"Authentication Failed",Toast.LENGTH_LONG).show();
										}
									}
									else
									{
										// Pulls the server message from the first result. The raw
										// data is a JSON array whose first object has an auth_data
										// string that is itself JSON. Example:
										// [{"auth_data":"{\"message\":\"Invalid\"}"}] leads to
										// onError("Invalid"). The return skips onJsonLoaded. If
										// parsing fails, the exception is printed and handling
										// continues to the empty check.
										try
										{
											ProcessResultBO data = results.get(0);
											JSONArray jsonArray = new JSONArray(data.getRawData());
											JSONObject jsonObject = jsonArray.getJSONObject(0);
											JSONObject authJson = new JSONObject(jsonObject.optString("auth_data"));
											callback.onError(new Exception(authJson.optString("message")));
											return;
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// The six process config and param replies, the sync config reply and
							// the install reply below only record success. They start no further
							// requests.
							if(processName.equalsIgnoreCase("PWPROCESSCONFIGAS"))
							{
								processConfigASDone = true;
								try {
									statusJson.put("isPwProcessConfigASSuccess", true);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							if(processName.equalsIgnoreCase("PWPROCESSCONFIGSA"))
							{
								processConfigSADone = true;
								try {
									statusJson.put("isPwProcessConfigSASuccess", true);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							if(processName.equalsIgnoreCase("PWPROCESSCONFIGMAP"))
							{
								processConfigMapDone = true;
								try {
									statusJson.put("isPwProcessConfigMapSuccess", true);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							if(processName.equalsIgnoreCase("PWPROCESSPARAMAS"))
							{
								processParamASDone = true;
								try {
									statusJson.put("isPwProcessParamASSuccess", true);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							if(processName.equalsIgnoreCase("PWPROCESSPARAMSA"))
							{
								processParamSADone = true;
								try {
									statusJson.put("isPwProcessParamSASuccess", true);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							if(processName.equalsIgnoreCase("PWPROCESSPARAMMAP"))
							{
								processParamMapDone = true;
								try {
									statusJson.put("isPwProcessParamMapSuccess", true);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							if(processName.equalsIgnoreCase("PWSYNCCONFIG"))
							{
								syncConfigDone = true;
								try {
									statusJson.put("isPwSyncConfigSuccess", true);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							if(processName.equalsIgnoreCase("PWAPPINSTALL"))
							{
								installIdDone = true;
								try {
									statusJson.put("isInstallIdSuccess", true);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// Reads is_update_available from the first object of the first result.
							// "Y" in any case means an update exists. isCheckVersionSuccess is
							// first set false and turned true only when an update is found, so
							// true means an update was reported.
							if(processName.equalsIgnoreCase("PWCHKV"))
							{
								try {
									JSONArray jsonArrayResponse = new JSONArray(results.get(0).getRawData());
									JSONObject jsonObjectResponse = jsonArrayResponse.getJSONObject(0);
									boolean isAppVersion = jsonObjectResponse.get("is_update_available").toString().equalsIgnoreCase("Y");
									LanroliaProperties props1 = new PropertiesStore(context).getProperties();
									statusJson.put("isCheckVersionSuccess", false);
									if (isAppVersion) {
										statusJson.put("isCheckVersionSuccess", true);
										// A mandatory update gets a dialog that cannot be
										// cancelled, offering Update or Exit, where Exit finishes
										// the Activity.
										if (props1 != null && props1.isAppVersionUpdateMandatory()) {
											AlertDialog.Builder alert1 = new AlertDialog.Builder(context);
											alert1.setMessage("New Application version available. It is mandatory to update.");
											alert1.setPositiveButton("Update", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {

													// For store updates, the market URI is tried first.
													// If no activity handles it, the web URL is tried,
													// and any further failure is ignored.
													if (playstoreUpdate) {
														final String appPackageName = context.getPackageName();
														try {
															context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
														} catch (android.content.ActivityNotFoundException anfe) {
															try {
																context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
															} catch (Exception e) {
															}
														}
													} else {
														// Check exists or not and then delete file if exists
														String newAppUrl = props1.getAppNewUrl();
														// Otherwise the APK goes to the download folder on
														// external storage as fieldapp_<version>.apk; for
														// example, version 2.3 gives fieldapp_2.3.apk. Any
														// existing copy is deleted first so that a fresh
														// download is made.
														String fileLocation =
																	Environment.getExternalStorageDirectory() + "/download/";
														File downloadPath = new File(fileLocation);
														File file = new File(downloadPath,
																	"fieldapp_" + props1.getNewAppVersion() + ".apk");
														if (file.exists()) {
															if (file.delete()) {
																System.out.println("file Deleted :" + downloadPath.getAbsolutePath());
															} else {
																System.out.println("file not Deleted :" + downloadPath.getAbsolutePath());
															}
														}
														// If the delete failed, the file still exists, and
														// the else branch installs that existing file
														// instead of downloading.
														if (!file.exists()) {
															final ProgressDialog progressDialog = ProgressDialog.show(context,
																	"Please wait",
																	"Downloading new version. This may take some time. Make Sure you have a good network connection.");
															// Downloads from the stored new-app URL. When the
															// file is ready, it sets the AutoOpen preference and
															// opens the file with the package-installer MIME
															// type. Errors only dismiss the progress dialog and
															// show a toast.
															ApkDownloadTask apkDownload = new ApkDownloadTask(context, new FileListener() {
																@Override
																public void onError(Exception error) {
																	progressDialog.dismiss();
																	Toast.makeText(context, "File download failed", Toast.LENGTH_SHORT).show();
																}

																@Override
																public void onFileReady(File file) {
																	if (file.exists()) {
																		PreferenceUtils.setBooleanPreference(context, "AutoOpen", true);

																		progressDialog.dismiss();
																		Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
																		Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
																		try {
																			context.startActivity(i);
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																}
															});
															apkDownload.execute(newAppUrl, props1.getNewAppVersion());
														} else {
															Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
															try {
																context.startActivity(i);
															} catch (Exception e) {
																e.printStackTrace();

															}
														}
													}
												}
											});
											alert1.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													((Activity) context).finish();
												}
											});
											alert1.setCancelable(false);
											alert1.show();
										} else {
											// Blocking notice without a usable button: the user has to reinstall
											AlertDialog.Builder alert1 = new AlertDialog.Builder(context);
											// This path is taken when an update exists but is not
											// mandatory, or when no properties are stored.
											alert1.setMessage("New Application version available. Please uninstall and reinstall the new apk.");
											alert1.setPositiveButton("", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
												}
											});
											alert1.setCancelable(false);
											alert1.show();
											// Returning here skips the config update check and the
											// onJsonLoaded call, although the finally block still
											// saves the properties.
											return;
										}
									}

									// Starts a config update from the stored properties, whose
									// password is already encrypted. The task is added to
									// pendingTasks before it runs, so the empty check later in
									// this same call does not fire. Its listener removes it and
									// delivers statusJson, together with the update task's own
									// results, once nothing else is pending.
									if (props1 != null && props1.isLanroliaConfigUpdateAvailable()) {
										InitParams params = new InitParams();
										params.setOrgId(props1.getOrgId());
										params.setAppId(props1.getAppId());
										params.setLoginId(props1.getLoginId());
										params.setPassword(props1.getPassword());
										params.setServerUrlPrimary(props1.getServerUrlPrimary());

										configUpdateTask = new ConfigInitTask(context, new JsonListener() {
											@Override
											public void onJsonLoaded(JSONObject json, ArrayList<ProcessResultBO> results, JsonListener sender) {
												if (pendingTasks.contains(configUpdateTask)) {
													pendingTasks.remove(configUpdateTask);
												}

												if (pendingTasks.isEmpty()) {
													callback.onJsonLoaded(statusJson, results, callback);
												}
											}

											@Override
											public void onError(Exception error) {
												callback.onError(error);
											}
										});
										pendingTasks.add(configUpdateTask);
										configUpdateTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
									}
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
							}

							// Handled like PWCHKV, with the same key and the same mandatory
							// dialog. The non-mandatory case instead offers a cancellable Update
							// or Later dialog and does not return early, so the config update
							// check still runs.
							if(processName.equalsIgnoreCase("USERSESSIONMGMT"))
							{
								try {
									JSONArray jsonArrayResponse = new JSONArray(results.get(0).getRawData());
									JSONObject jsonObjectResponse = jsonArrayResponse.getJSONObject(0);
									boolean isAppVersion = jsonObjectResponse.get("is_update_available").toString().equalsIgnoreCase("Y");
									LanroliaProperties props1 = new PropertiesStore(context).getProperties();
									statusJson.put("isCheckVersionSuccess", false);
									if (isAppVersion) {
										statusJson.put("isCheckVersionSuccess", true);
										AlertDialog.Builder alert1 = null;
										if (props1 != null && props1.isAppVersionUpdateMandatory())
										{
											alert1 = new AlertDialog.Builder(context);
											alert1.setMessage("New Application version available. It is mandatory to update.");
											alert1.setPositiveButton("Update", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {

													if (playstoreUpdate) {
														final String appPackageName = context.getPackageName();
														try {
															context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
														} catch (android.content.ActivityNotFoundException anfe) {
															try {
																context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
															} catch (Exception e) {
															}
														}
													} else {
														// Check exists or not and then delete file if exists
														String newAppUrl = props1.getAppNewUrl();
														String fileLocation =
																	Environment.getExternalStorageDirectory() + "/download/";
														File downloadPath = new File(fileLocation);
														File file = new File(downloadPath,
																	"fieldapp_" + props1.getNewAppVersion() + ".apk");
														if (file.exists()) {
															if (file.delete()) {
																System.out.println("file Deleted :" + downloadPath.getAbsolutePath());
															} else {
																System.out.println("file not Deleted :" + downloadPath.getAbsolutePath());
															}
														}
														if (!file.exists()) {
															final ProgressDialog progressDialog = ProgressDialog.show(context,
																	"Please wait",
																	"Downloading new version. This may take some time. Make Sure you have a good network connection.");
															ApkDownloadTask apkDownload = new ApkDownloadTask(context, new FileListener() {
																@Override
																public void onError(Exception error) {
																	progressDialog.dismiss();
																	Toast.makeText(context, "File download failed", Toast.LENGTH_SHORT).show();
																}

																@Override
																public void onFileReady(File file) {
																	if (file.exists()) {
																		PreferenceUtils.setBooleanPreference(context, "AutoOpen", true);

																		progressDialog.dismiss();
																		Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
																		Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
																		try {
																			context.startActivity(i);
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																}
															});
															apkDownload.execute(newAppUrl, props1.getNewAppVersion());
														} else {
															Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
															try {
																context.startActivity(i);
															} catch (Exception e) {
																e.printStackTrace();

															}
														}
													}
												}
											});
											alert1.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													((Activity) context).finish();
												}
											});
											alert1.setCancelable(false);
										}
										else
										{
											alert1 = new AlertDialog.Builder(context);
											alert1.setMessage("New Application version available.");
											alert1.setPositiveButton("Update", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {

													if (playstoreUpdate) {
														final String appPackageName = context.getPackageName();
														try {
															context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
														} catch (android.content.ActivityNotFoundException anfe) {
															try {
																context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
															} catch (Exception e) {
															}
														}
													} else {
														// Unlike the mandatory path, an existing APK file is
														// not deleted here. If the file is present, it is
														// opened again instead of being downloaded.
														String newAppUrl = props1 != null ? props1.getAppNewUrl() : null;
														String fileLocation =
																	Environment.getExternalStorageDirectory() + "/download/";
														File downloadPath = new File(fileLocation);
														File file = new File(downloadPath,
																	"fieldapp_" + props1.getNewAppVersion() + ".apk");
														if (!file.exists()) {
															final ProgressDialog progressDialog = ProgressDialog.show(context,
																	"Please wait",
																	"Downloading new version. This may take some time. Make Sure you a a good network connection.");
															ApkDownloadTask apkDownload = new ApkDownloadTask(context, new FileListener() {
																@Override
																public void onError(Exception error) {
																	try {
																		progressDialog.dismiss();
																		Toast.makeText(context, "File download failed", Toast.LENGTH_SHORT).show();
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																}

																@Override
																public void onFileReady(File file) {
																	// The progress dialog is dismissed before the file
																	// check, and the AutoOpen preference is not set on
																	// this path.
																	progressDialog.dismiss();
																	Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
																	if (file.exists()) {
																		Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
																		try {
																			context.startActivity(i);
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																}
															});
															apkDownload.execute(newAppUrl, props1.getNewAppVersion());
														} else {
															Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
															try {
																context.startActivity(i);
															} catch (Exception e) {
																e.printStackTrace();

															}
														}
													}
												}
											});
											// Later only closes the dialog; initialization goes on
											// to the config update check below.
											alert1.setNegativeButton("Later", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
											alert1.setCancelable(true);
										}
										alert1.show();
									}

									if (props1 != null && props1.isLanroliaConfigUpdateAvailable()) {
										InitParams params = new InitParams();
										params.setOrgId(props1.getOrgId());
										params.setAppId(props1.getAppId());
										params.setLoginId(props1.getLoginId());
										params.setPassword(props1.getPassword());
										params.setServerUrlPrimary(props1.getServerUrlPrimary());

										configUpdateTask = new ConfigInitTask(context, new JsonListener() {
											@Override
											public void onJsonLoaded(JSONObject json, ArrayList<ProcessResultBO> results, JsonListener sender) {
												if (pendingTasks.contains(configUpdateTask)) {
													pendingTasks.remove(configUpdateTask);
												}

												if (pendingTasks.isEmpty()) {
													callback.onJsonLoaded(statusJson, results, callback);
												}
											}

											@Override
											public void onError(Exception error) {
												callback.onError(error);
											}
										});
										pendingTasks.add(configUpdateTask);
										configUpdateTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
									}
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
						}
					}

					// Runs after every reply that finds no tracked task left, passing statusJson
					// and this reply's results to the listener.
					if(pendingTasks.isEmpty())
					{

						callback.onJsonLoaded(statusJson, results, callback);
					}
				}
				finally {
					// Writes back the snapshot loaded at the start of this call, even when a
					// branch above returned early.
					store.saveProperties(props);
				}
			}
			else
			{
				store.saveProperties(props);
			}
		}
		else {
			// The error text is JSON keyed by the first result's process id, holding a Row object
			// with a Message field. Example: {"P1":{"Row":{"Message":"Bad"}}} with process id P1
			// gives onError("Bad"). An empty Message falls back to a generic text.
			try {
				JSONObject js = new JSONObject(results.get(0).getErrorMessage());
				JSONObject js1 = js.getJSONObject(results.get(0).getProcessId());
				JSONObject js2 = js1.getJSONObject("Row");
				String message = js2.optString("Message");
				if (message.length() > 0) {
					callback.onError(new Exception(message));
				} else {
					callback.onError(new Exception("Error occured while initializing"));
				}
			} catch (Exception err) {
				// Parse failures land here. A missing or empty result list also ends up here, and
				// in that case this block reports nothing.
				err.printStackTrace();
				// with no results the task has already reported its error through onError
				if (results != null && !results.isEmpty()) {
					callback.onError(err);
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * The real entry point: it runs on the UI thread with the params passed through from
	 * doInBackground.
	 */
	@Override
	protected void onPostExecute(InitParams initParams)
	{
		final InitParams params = initParams;

		// A rooted device is refused unless the params allow it. In that case only the dialog is
		// shown and no state is saved.
		if(new RootDetector(context.getPackageManager(), (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isRooted() && !params.isRootedDeviceAllowed())
		{
			showRootedDeviceDialog();
		}
		else
		{
			// Stored before any request is queued, because startProcessConfigs reads the
			// background sync preference later.
			PreferenceUtils.setBooleanPreference(context, "isBackgroundSyncEnabled", params.isBackgroundSyncEnabled());
			PreferenceUtils.setBooleanPreference(context, "isRootEnabled", params.isRootedDeviceAllowed());

			// These fields must be set before the request chains start, since onResult reads both
			// of them.
			configAvailableOffline = params.isConfigAvailableOffline();
			playstoreUpdate = params.isPlaystoreUpdate();

			// A failed save ends initialization without calling the listener.
			LanroliaProperties props = buildProperties(params);
			if(props==null)
			{
				return;
			}
			else
			{
				new PropertiesStore(context).saveProperties(props);
			}

			if(configAvailableOffline)
			{
				// Config files are copied only on first run. The same object is checked again on
				// the next condition, so if it still reports first run, the error branch at the
				// end is taken.
				if(props.isFirstRun())
				{
					ConfigFileUtils.copyConfigFiles(context, props);
				}

				if( !props.isFirstRun() )
				{
					if(networkHelper.isNetworkAvailable()) {
						// Without an installation id the chain starts at org config, which then
						// triggers auth. With one, auth is sent directly.
						if (TextUtils.isEmpty(props.getInstallationId())) {
							fetchOrgConfig();
						} else {
							fetchAuth(props);
						}
						// isAuth here is the value already stored before this run's auth reply.
						// The auth process list is sent alongside the other requests rather than
						// after them.
						if(props.isAuth())
						{
							if(new PropertiesStore(context).fileExists("AUTH_PROCESS_LIST.json"))
							{
								processAuthList();
							}
						}
					}
					else
					{
						// Without a network, nothing is sent and the listener gets an error.
						callback.onError(new Exception("Internet not available"));
					}
				}
				else
				{
					callback.onError(new Exception("configuration is not copied from assets, files are invalid"));
				}
			}
			else
			{
				if (networkHelper.isNetworkAvailable())
				{
					// The properties are built and saved a second time, which refreshes the
					// install timestamp before org config is requested.
					LanroliaProperties props1 = buildProperties(params);

					// The online path always starts with org config; auth and the remaining
					// fetches follow from onResult.
					fetchOrgConfig();

					if(props1 != null && props1.isAuth())
					{
						if(new PropertiesStore(context).fileExists("AUTH_PROCESS_LIST.json")) {
							processAuthList();
						}
					}

					try{
						// These keys are written with whatever the flags hold right now. A later
						// PWAPPINSTALL reply can turn isInstallIdSuccess to true, and a PWCHKV
						// reply sets isCheckVersionSuccess anew.
						statusJson.put("isInstallIdSuccess", installIdDone);
						statusJson.put("isCheckVersionSuccess", versionChecked);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else
				{
					// Without a network, nothing is sent and the listener gets an error.
					callback.onError(new Exception("Internet not available"));
				}
			}

		}

		super.onPostExecute(initParams);
	}


}
