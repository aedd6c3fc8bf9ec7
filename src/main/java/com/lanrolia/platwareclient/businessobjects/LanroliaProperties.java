/*
 * Holds the client's stored settings and session state as one Serializable bean: device and
 * installation details, server URLs with their effective timestamps, version strings, login and
 * lock-code data, and many boolean flags for encryption, sessions and the outcome of each
 * configuration step. The constructor puts a new instance into a first-run state, and callers then
 * read and write each value through its own getter and setter. No setter reads or changes any
 * field other than its own, and the only input check is the lower bound on the auto-sync duration.
 * No method is synchronized, so threads sharing one instance must coordinate access themselves.
 */
package com.lanrolia.platwareclient.businessobjects;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class structure, so adding,
 * removing or renaming a field or method changes it and instances serialized before the change
 * then fail to deserialize.
 */
public class LanroliaProperties implements Serializable {

	private boolean isOfflineCapable;
	private boolean isSessionManagementRequired;
	private boolean isLocationCheckMandatory;
	/**
	 * Ids, timestamps, coordinates and URLs are all kept as raw text; nothing in this class parses
	 * or formats them, so their format is whatever the caller stores.
	 */
	private String imeiNumber;
	private String installationId;
	private String installationLatitude;
	private String installationLoginId;
	private String installationSimId;
	private String installationTimeStamp;
	private String lastLanroliaSessionId;
	private String lastServerConnectSuccessfulTimestamp;
	private String lastServerConnectTimestamp;
	private String lastUseTimeStamp;
	private String make;
	private String model;
	private String osVersion;
	private String pushNotificationAppId;
	private String pushNotificationId;
	/**
	 * Held as a String despite naming a count of minutes, and it starts as "", so a caller turning
	 * it into a number must handle the empty string and any non-numeric text itself.
	 */
	private String sessionExpirationTimeInMinutes;
	private String userSessionId;
	private String currentSimId;
	private String userAuthTimestamp;
	private String versionUpdateUrl;
	private String appVersion;
	/**
	 * Read and written through getPaltwareVersion and setPaltwareVersion; it is a separate value
	 * from appVersion, pwClientVersion and appVersionOnServer, and nothing here compares them.
	 */
	private String paltwareVersion;
	private String pwClientVersion;
	private String primaryUrlEffectiveTimestamp;
	private String secondaryUrlEffectiveTimestamp;
	/**
	 * Primary and secondary server URLs sit side by side with their own effective timestamps;
	 * nothing in this class picks one over the other.
	 */
	private String serverUrlPrimary;
	private String serverUrlSecondary;
	private String platform;
	/**
	 * Starts as "0.0" rather than "", so on a fresh install a caller comparing config versions has
	 * a non-empty string until setLanroliaConfigVersion replaces it.
	 */
	private String lanroliaConfigVersion;
	private String databaseName;
	private String databasePath;
	private String appVersionOnServer;

	private boolean isFirstRun;
	private boolean isRequestEncrypted;
	private boolean isHeaderEncrypted;
	private boolean isLanroliaConfigUpdateAvailable;
	private boolean isPushNotificationEnabled;
	private boolean isOrgConfigLoaded;
	private boolean isAuth;
	private boolean isConfigAvailableOffline;
	private boolean isSessionExpired;
	private boolean isSessionExpirable;
	/**
	 * Each step-success flag is written on its own and starts false; there is no combined result,
	 * so a caller that needs every step done must test each flag.
	 */
	private boolean isPWTableConfigSuccessful;
	private boolean isPwTableMappingSuccessful;
	private boolean isPwSyncConfigSuccessful;
	private boolean isPwProcessConfigSASuccessful;
	private boolean isPwProcessParamSASuccessful;
	private boolean isPwProcessConfigASSuccessful;
	private boolean isPwProcessParamASSuccessful;
	
	private String appNewUrl;
	
	private String newAppVersion;
	
	 /**
	  * Unlike installationLatitude, which the constructor sets to "", this stays null until
	  * setInstallationLongitude runs, so code reading both coordinates must handle the two
	  * differently.
	  */
	 private String    installationLongitude;

	 

	/**
	 * These three update flags are independent: a mandatory update can be recorded while
	 * isAppVersionUpdateAvailable is still false, since no setter links them.
	 */
	private boolean isAppInstallMandatory;
	private boolean isAppVersionUpdateMandatory;
	private boolean isAppVersionUpdateAvailable;
	/**
	 * Set to "" by the constructor. It is distinct from userSessionId and lastLanroliaSessionId,
	 * and each of the three is written through its own setter.
	 */
	private String pwSessionId;
	
	/**
	 * A separate value from isTableDefinitionCheckEnabled; each has its own accessor pair and
	 * neither reads the other.
	 */
	private boolean checkTableDefinition;

	/**
	 * Starts at 0, below the minimum of 10 that setAutoSyncTimeDuration enforces, because the
	 * default is not set through that setter; getAutoSyncTimeDuration can therefore return 0
	 * before any value is set.
	 */
	private int autoSyncTimeDuration;
	/**
	 * appId and appStatus get "" from their initializers, which run right after super() and before
	 * the constructor body, so they are empty even though the constructor does not assign them.
	 */
	private String appId = "";
	private String appStatus = "";

	public String getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * Sets the starting state: most strings become "", platform becomes "ANDROID", isFirstRun
	 * becomes true and lanroliaConfigVersion becomes "0.0". Every other boolean stays false and
	 * every int stays 0. password, location, appNewUrl, newAppVersion and installationLongitude
	 * are not assigned here, so they read as null until their setters run.
	 */
	public LanroliaProperties() {
		super();
		
		// Three fields are reset through their public setters and the rest by direct assignment;
		// the stored result is the same either way, because those setters only assign.
		setImeiNumber("");
		installationId = "";
		installationLatitude = "";
		installationLatitude = "";
		installationLoginId = "";
		installationSimId = "";
		installationTimeStamp = "";
		lastLanroliaSessionId = "";
		lastServerConnectSuccessfulTimestamp = "";
		lastServerConnectTimestamp = "";
		lastUseTimeStamp = "";
		// lockCode, lockCodeType, loginIdPrevious, loginId, orgId and userId are declared further
		// down the class; a constructor may assign any field regardless of where it is declared.
		lockCode = "";
		lockCodeType = "";
		loginIdPrevious = "";
		loginId = "";
		make = "";
		model = "";
		orgId = "";
		osVersion = "";
		pushNotificationAppId = "";
		pushNotificationId = "";
		pwSessionId = "";
		setSessionExpirationTimeInMinutes("");
		setUserSessionId("");
		currentSimId = "";
		userAuthTimestamp = "";
		userId = "";
		versionUpdateUrl = "";
		appVersion = "";
		appVersionOnServer = "";
		paltwareVersion = "";
		pwClientVersion = "";
		primaryUrlEffectiveTimestamp = "";
		secondaryUrlEffectiveTimestamp = "";
		serverUrlPrimary = "";
		serverUrlSecondary = "";
		// platform and lanroliaConfigVersion are the only strings given non-empty defaults;
		// setPlatform can later replace "ANDROID" with any string.
		platform = "ANDROID";
		// isFirstRun is the only boolean that starts true, and it stays true until
		// setFirstRun(false) is called, since nothing else here changes it.
		isFirstRun = true;
		lanroliaConfigVersion = "0.0";
		databaseName = "";
		databasePath = "";
	}

	public boolean isOrgConfigLoaded() {
		return isOrgConfigLoaded;
	}

	public void setOrgConfigLoaded(boolean isOrgConfigLoaded) {
		this.isOrgConfigLoaded = isOrgConfigLoaded;
	}

	public boolean isAuth() {
		return isAuth;
	}

	public void setAuth(boolean isAuth) {
		this.isAuth = isAuth;
	}

	/**
	 * isPhoneValidationRequired and isPhoneValidation are separate flags with separate setters;
	 * setting one leaves the other as it was.
	 */
	private boolean isPhoneValidationRequired;
	private boolean isLockCodeEnabled;
	/**
	 * Kept apart from isSessionManagementRequired, isSessionExpirable and isSessionExpired; each
	 * of these session flags is read and written on its own.
	 */
	private boolean isSessionMandatory;
	private boolean isPhoneValidation;
	private boolean isSimChangeAllowed;
	private boolean isPasswordRequiredForEachCall; 
	private boolean isTableDefinitionCheckEnabled;

	/**
	 * Starts at 0 and is stored exactly as given; this class neither increments it nor compares it
	 * with a limit, so counting attempts is left to the caller.
	 */
	private int lockCodeAttempt;
	private String lockCode;
	private String lockCodeType;
	private String loginIdPrevious;
	private String loginId;
	/**
	 * Left null by the constructor, unlike loginId which starts as ""; the field is not transient,
	 * so it is part of the serialized form of an instance.
	 */
	private String password;
	private String orgId;
	private String userId;
	/**
	 * maxAttemptQueueAllowed and isMaximumAttemptQueueAllowed are independent: the int carries no
	 * range check and the boolean does not switch it on or off here.
	 */
	private int maxAttemptQueueAllowed;
	private int queueRetryInterval;
	private boolean isBackgroundSyncEnabled;
	private boolean isMaximumAttemptQueueAllowed;
	/**
	 * Starts as null and is a separate value from installationLatitude and installationLongitude.
	 */
	private String location;

	
	
	public String getInstallationLongitude() {
		return installationLongitude;
	}

	public boolean isAppInstallMandatory() {
		return isAppInstallMandatory;
	}

	public boolean isAppVersionUpdateMandatory() {
		return isAppVersionUpdateMandatory;
	}

	public boolean isAppVersionUpdateAvailable() {
		return isAppVersionUpdateAvailable;
	}

	public String getPwSessionId() {
		return pwSessionId;
	}

	
	public String getAppNewUrl() {
		return appNewUrl;
	}

	

	public void setAppInstallMandatory(boolean isAppInstallMandatory) {
		this.isAppInstallMandatory = isAppInstallMandatory;
	}

	public void setAppVersionUpdateMandatory(boolean isAppVersionUpdateMandatory) {
		this.isAppVersionUpdateMandatory = isAppVersionUpdateMandatory;
	}

	public void setAppVersionUpdateAvailable(boolean isAppVersionUpdateAvailable) {
		this.isAppVersionUpdateAvailable = isAppVersionUpdateAvailable;
	}

	public void setPwSessionId(String pwSessionId) {
		this.pwSessionId = pwSessionId;
	}

	
	
	public String getNewAppVersion() {
		return newAppVersion;
	}

	public void setNewAppVersion(String newAppVersion) {
		this.newAppVersion = newAppVersion;
	}

	/**
	 * Stores the argument as given, null included, so getInstallationLongitude returns exactly
	 * what was last passed here.
	 */
	public void setInstallationLongitude(String installationLongitude2) {
		this.installationLongitude = installationLongitude2;
	}

	
	

	public void setAppNewUrl(String appNewUrl) {
		this.appNewUrl = appNewUrl;
	}

	public boolean isSessionExpired() {
		return isSessionExpired;
	}

	
	public boolean isSessionExpirable() {
		return isSessionExpirable;
	}

	public boolean isPWTableConfigSuccessful() {
		return isPWTableConfigSuccessful;
	}

	
	public String getAppVersionOnServer() {
		return appVersionOnServer;
	}

	public void setAppVersionOnServer(String appVersionOnServer) {
		this.appVersionOnServer = appVersionOnServer;
	}

	/**
	 * Does not consult isSessionExpirable, so a session can be marked expired while
	 * isSessionExpirable is false.
	 */
	public void setSessionExpired(boolean isSessionExpired) {
		this.isSessionExpired = isSessionExpired;
	}

	public void setSessionExpirable(boolean isSessionExpirable) {
		this.isSessionExpirable = isSessionExpirable;
	}

	

	public boolean isPwTableMappingSuccessful() {
		return isPwTableMappingSuccessful;
	}

	public boolean isPwSyncConfigSuccessful() {
		return isPwSyncConfigSuccessful;
	}

	

	public void setPWTableConfigSuccessful(boolean isPWTableConfigSuccessful) {
		this.isPWTableConfigSuccessful = isPWTableConfigSuccessful;
	}

	

	public void setPwTableMappingSuccessful(boolean isPwTableMappingSuccessful) {
		this.isPwTableMappingSuccessful = isPwTableMappingSuccessful;
	}

	public void setPwSyncConfigSuccessful(boolean isPwSyncConfigSuccessful) {
		this.isPwSyncConfigSuccessful = isPwSyncConfigSuccessful;
	}

	public boolean isPwProcessConfigSASuccessful() {
		return isPwProcessConfigSASuccessful;
	}

	public boolean isPwProcessParamSASuccessful() {
		return isPwProcessParamSASuccessful;
	}

	public boolean isPwProcessConfigASSuccessful() {
		return isPwProcessConfigASSuccessful;
	}

	public boolean isPwProcessParamASSuccessful() {
		return isPwProcessParamASSuccessful;
	}

	public void setPwProcessConfigSASuccessful(
			boolean isPwProcessConfigSASuccessful) {
		this.isPwProcessConfigSASuccessful = isPwProcessConfigSASuccessful;
	}

	public void setPwProcessParamSASuccessful(boolean isPwProcessParamSASuccessful) {
		this.isPwProcessParamSASuccessful = isPwProcessParamSASuccessful;
	}

	public void setPwProcessConfigASSuccessful(
			boolean isPwProcessConfigASSuccessful) {
		this.isPwProcessConfigASSuccessful = isPwProcessConfigASSuccessful;
	}

	public void setPwProcessParamASSuccessful(boolean isPwProcessParamASSuccessful) {
		this.isPwProcessParamASSuccessful = isPwProcessParamASSuccessful;
	}

	public boolean isConfigAvailableOffline() {
		return isConfigAvailableOffline;
	}

	public void setConfigAvailableOffline(boolean isConfigAvailableOffline) {
		this.isConfigAvailableOffline = isConfigAvailableOffline;
	}

	public boolean isOfflineCapable() {
		return isOfflineCapable;
	}

	public void setOfflineCapable(boolean isOfflineCapable) {
		this.isOfflineCapable = isOfflineCapable;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isSessionManagementRequired() {
		return isSessionManagementRequired;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * The argument, named isSessionManagementRoot, is stored into isSessionManagementRequired and
	 * read back by isSessionManagementRequired().
	 */
	public void setSessionManagementRequired(boolean isSessionManagementRoot) {
		this.isSessionManagementRequired = isSessionManagementRoot;
	}

	public String getImeiNumber() {
		return imeiNumber;
	}

	/**
	 * Accepts null, so after this call getImeiNumber can return null even though the constructor
	 * started the field at "".
	 */
	public void setImeiNumber(String imeiNumber) {
		this.imeiNumber = imeiNumber;
	}

	public String getInstallationId() {
		return installationId;
	}

	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}

	public String getInstallationLatitude() {
		return installationLatitude;
	}

	public void setInstallationLatitude(String installationLatitude) {
		this.installationLatitude = installationLatitude;
	}

	public String getInstallationLoginId() {
		return installationLoginId;
	}

	public void setInstallationLoginId(String installationLoginId) {
		this.installationLoginId = installationLoginId;
	}

	public String getInstallationSimId() {
		return installationSimId;
	}

	public void setInstallationSimId(String installationSimId) {
		this.installationSimId = installationSimId;
	}

	public String getInstallationTimeStamp() {
		return installationTimeStamp;
	}

	public void setInstallationTimeStamp(String installationTimeStamp) {
		this.installationTimeStamp = installationTimeStamp;
	}

	public String getLastLanroliaSessionId() {
		return lastLanroliaSessionId;
	}

	public void setLastLanroliaSessionId(String lastLanroliaSessionId) {
		this.lastLanroliaSessionId = lastLanroliaSessionId;
	}

	public String getLastServerConnectSuccessfulTimestamp() {
		return lastServerConnectSuccessfulTimestamp;
	}

	public void setLastServerConnectSuccessfulTimestamp(
			String lastServerConnectSuccessfulTimestamp) {
		this.lastServerConnectSuccessfulTimestamp = lastServerConnectSuccessfulTimestamp;
	}

	public String getLastServerConnectTimestamp() {
		return lastServerConnectTimestamp;
	}

	public void setLastServerConnectTimestamp(String lastServerConnectTimestamp) {
		this.lastServerConnectTimestamp = lastServerConnectTimestamp;
	}

	public String getLastUseTimeStamp() {
		return lastUseTimeStamp;
	}

	public void setLastUseTimeStamp(String lastUseTimeStamp) {
		this.lastUseTimeStamp = lastUseTimeStamp;
	}

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getPushNotificationAppId() {
		return pushNotificationAppId;
	}

	public void setPushNotificationAppId(String pushNotificationAppId) {
		this.pushNotificationAppId = pushNotificationAppId;
	}

	public String getPushNotificationId() {
		return pushNotificationId;
	}

	public void setPushNotificationId(String pushNotificationId) {
		this.pushNotificationId = pushNotificationId;
	}

	public String getSessionExpirationTimeInMinutes() {
		return sessionExpirationTimeInMinutes;
	}

	public void setSessionExpirationTimeInMinutes(
			String sessionExpirationTimeInMinutes) {
		this.sessionExpirationTimeInMinutes = sessionExpirationTimeInMinutes;
	}

	public String getUserSessionId() {
		return userSessionId;
	}

	public void setUserSessionId(String userSessionId) {
		this.userSessionId = userSessionId;
	}

	public String getCurrentSimId() {
		return currentSimId;
	}

	public void setCurrentSimId(String currentSimId) {
		this.currentSimId = currentSimId;
	}

	public String getUserAuthTimestamp() {
		return userAuthTimestamp;
	}

	public void setUserAuthTimestamp(String userAuthTimestamp) {
		this.userAuthTimestamp = userAuthTimestamp;
	}

	public String getVersionUpdateUrl() {
		return versionUpdateUrl;
	}

	public void setVersionUpdateUrl(String versionUpdateUrl) {
		this.versionUpdateUrl = versionUpdateUrl;
	}

	public String getPaltwareVersion() {
		return paltwareVersion;
	}

	public void setPaltwareVersion(String paltwareVersion) {
		this.paltwareVersion = paltwareVersion;
	}

	public String getPwClientVersion() {
		return pwClientVersion;
	}

	public void setPwClientVersion(String pwClientVersion) {
		this.pwClientVersion = pwClientVersion;
	}

	public String getPrimaryUrlEffectiveTimestamp() {
		return primaryUrlEffectiveTimestamp;
	}

	public void setPrimaryUrlEffectiveTimestamp(
			String primaryUrlEffectiveTimestamp) {
		this.primaryUrlEffectiveTimestamp = primaryUrlEffectiveTimestamp;
	}

	public String getSecondaryUrlEffectiveTimestamp() {
		return secondaryUrlEffectiveTimestamp;
	}

	public void setSecondaryUrlEffectiveTimestamp(
			String secondaryUrlEffectiveTimestamp) {
		this.secondaryUrlEffectiveTimestamp = secondaryUrlEffectiveTimestamp;
	}

	public String getServerUrlPrimary() {
		return serverUrlPrimary;
	}

	public void setServerUrlPrimary(String serverUrlPrimary) {
		this.serverUrlPrimary = serverUrlPrimary;
	}

	public String getServerUrlSecondary() {
		return serverUrlSecondary;
	}

	public void setServerUrlSecondary(String serverUrlSecondary) {
		this.serverUrlSecondary = serverUrlSecondary;
	}

	public boolean isRequestEncrypted() {
		return isRequestEncrypted;
	}

	public void setRequestEncrypted(boolean isRequestEncrypted) {
		this.isRequestEncrypted = isRequestEncrypted;
	}

	public boolean isHeaderEncrypted() {
		return isHeaderEncrypted;
	}

	public void setHeaderEncrypted(boolean isHeaderEncrypted) {
		this.isHeaderEncrypted = isHeaderEncrypted;
	}

	public boolean isLanroliaConfigUpdateAvailable() {
		return isLanroliaConfigUpdateAvailable;
	}

	public void setLanroliaConfigUpdateAvailable(
			boolean isLanroliaConfigUpdateAvailable) {
		this.isLanroliaConfigUpdateAvailable = isLanroliaConfigUpdateAvailable;
	}

	public boolean isPushNotificationEnabled() {
		return isPushNotificationEnabled;
	}

	public void setPushNotificationEnabled(boolean isPushNotificationEnabled) {
		this.isPushNotificationEnabled = isPushNotificationEnabled;
	}

	public boolean isPhoneValidationRequired() {
		return isPhoneValidationRequired;
	}

	/**
	 * The argument, named isPhoneVerificationRequired, is stored into isPhoneValidationRequired;
	 * isPhoneValidation is left unchanged.
	 */
	public void setPhoneValidationRequired(boolean isPhoneVerificationRequired) {
		this.isPhoneValidationRequired = isPhoneVerificationRequired;
	}

	public boolean isLockCodeEnabled() {
		return isLockCodeEnabled;
	}

	public void setLockCodeEnabled(boolean isLockCodeEnabled) {
		this.isLockCodeEnabled = isLockCodeEnabled;
	}

	public int getLockCodeAttempt() {
		return lockCodeAttempt;
	}

	/**
	 * Any int is stored, zero and negative values included, as no bound is checked here.
	 */
	public void setLockCodeAttempt(int lockCodeAttempt) {
		this.lockCodeAttempt = lockCodeAttempt;
	}

	public String getLockCode() {
		return lockCode;
	}

	public void setLockCode(String lockCode) {
		this.lockCode = lockCode;
	}

	public String getLockCodeType() {
		return lockCodeType;
	}

	public void setLockCodeType(String lockcodeType) {
		this.lockCodeType = lockcodeType;
	}

	public String getLoginIdPrevious() {
		return loginIdPrevious;
	}

	public void setLoginIdPrevious(String loginIdPrevious) {
		this.loginIdPrevious = loginIdPrevious;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSessionMandatory() {
		return isSessionMandatory;
	}

	public void setSessionMandatory(boolean isSessionMandatory) {
		this.isSessionMandatory = isSessionMandatory;
	}

	 

	public boolean isPhoneValidation() {
		return isPhoneValidation;
	}

	public void setPhoneValidation(boolean isPhoneValidation) {
		this.isPhoneValidation = isPhoneValidation;
	}

	public int getMaxAttemptQueueAllowed() {
		return maxAttemptQueueAllowed;
	}

	/**
	 * Unlike setAutoSyncTimeDuration, this setter enforces no range, so zero or a negative count
	 * is stored as given.
	 */
	public void setMaxAttemptQueueAllowed(int maxAttemptQueueAllowed) {
		this.maxAttemptQueueAllowed = maxAttemptQueueAllowed;
	}

	public int getQueueRetryInterval() {
		return queueRetryInterval;
	}

	/**
	 * No unit or range is enforced; zero and negative intervals are stored unchanged.
	 */
	public void setQueueRetryInterval(int queueRetryInterval) {
		this.queueRetryInterval = queueRetryInterval;
	}

	public int getAutoSyncTimeDuration() {
		return autoSyncTimeDuration;
	}

	/**
	 * Rejects any value below 10 with IllegalArgumentException before assigning, so a failed call
	 * keeps the previous value: with 15 stored, passing 9 throws and 15 remains, while passing 10
	 * stores 10. There is no upper bound, and the message gives the unit as minutes.
	 */
	public void setAutoSyncTimeDuration(int autoSyncTimeDuration) {
		if (autoSyncTimeDuration < 10)
			throw new IllegalArgumentException(
					"Auto sync time can not be less than 10 minutes");
		this.autoSyncTimeDuration = autoSyncTimeDuration;
	}

	public boolean isMaximumAttemptQueueAllowed() {
		return isMaximumAttemptQueueAllowed;
	}

	/**
	 * Only toggles the boolean; maxAttemptQueueAllowed is neither read nor reset by this call.
	 */
	public void setMaximumAttemptQueueAllowed(
			boolean isMaximumAttemptQueueAllowed) {
		this.isMaximumAttemptQueueAllowed = isMaximumAttemptQueueAllowed;
	}

	public boolean isSimChangeAllowed() {
		return isSimChangeAllowed;
	}

	public void setSimChangeAllowed(boolean isSimChangeAllowed) {
		this.isSimChangeAllowed = isSimChangeAllowed;
	}

	public boolean isBackgroundSyncEnabled() {
		return isBackgroundSyncEnabled;
	}

	public void setBackgroundSyncEnabled(boolean isBackgroundSyncEnabled) {
		this.isBackgroundSyncEnabled = isBackgroundSyncEnabled;
	}

	public String getLanroliaConfigVersion() {
		return lanroliaConfigVersion;
	}

	
	/**
	 * Overwrites the "0.0" default with any string; no version format is checked.
	 */
	public void setLanroliaConfigVersion(String version) {
		this.lanroliaConfigVersion = version;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabasePath() {
		return databasePath;
	}

	public void setDatabasePath(String databasePath) {
		this.databasePath = databasePath;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * The argument, named locationDetail, is stored into location as given; the installation
	 * coordinates are not touched.
	 */
	public void setLocation(String locationDetail) {
		this.location = locationDetail;
	}

	public String getPlatform() {
		return platform;
	}

	/**
	 * The argument, named deviceType, replaces the "ANDROID" default, and null is accepted.
	 */
	public void setPlatform(String deviceType) {
		this.platform = deviceType;
	}

	public boolean isLocationCheckMandatory() {
		return isLocationCheckMandatory;
	}

	public void setLocationCheckMandatory(boolean isLocationCheckMandatory) {
		this.isLocationCheckMandatory = isLocationCheckMandatory;
	}

	public boolean isFirstRun() {
		return isFirstRun;
	}

	/**
	 * Passing false is the only way the first-run state ends, since the constructor sets it to
	 * true and no other method writes it.
	 */
	public void setFirstRun(boolean isFirstRun) {
		this.isFirstRun = isFirstRun;
	}

	public boolean isTableDefinitionCheckEnabled() {
		return isTableDefinitionCheckEnabled;
	}

	/**
	 * Writes only isTableDefinitionCheckEnabled; checkTableDefinition keeps whatever
	 * setCheckTableDefinition last stored.
	 */
	public void setTableDefinitionCheckEnabled(boolean isTableDefinitionCheckEnabled) {
		this.isTableDefinitionCheckEnabled = isTableDefinitionCheckEnabled;
	}

	public boolean isPasswordRequiredForEachCall() {
		return isPasswordRequiredForEachCall;
	}

	public void setPasswordRequiredForEachCall(
			boolean isPasswordRequiredForEachCall) {
		this.isPasswordRequiredForEachCall = isPasswordRequiredForEachCall;
	}

	public boolean isCheckTableDefinition() {
		return checkTableDefinition;
	}

	/**
	 * Writes only checkTableDefinition, read back by isCheckTableDefinition;
	 * isTableDefinitionCheckEnabled stays unchanged.
	 */
	public void setCheckTableDefinition(boolean checkTableDefinition) {
		this.checkTableDefinition = checkTableDefinition;
	}

	
	 
}
