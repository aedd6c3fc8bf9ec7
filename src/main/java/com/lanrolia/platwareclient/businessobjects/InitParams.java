package com.lanrolia.platwareclient.businessobjects;

import android.content.Context;

import java.io.Serializable;

/**
 * The Class InitParams.
 */
public final class InitParams implements Serializable{

    /**
     * Java serialization checks this id. Changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** The Server url. */
    private String serverUrlPrimary;
    /**
     * The secondary URL is stored independently of the primary. Nothing here requires either one
     * to be set or the two to differ.
     */
    private String serverUrlSecondary;

    /** The org id. */
    private String orgId;

    /**
     * userId and loginId are separate fields set independently, and no link between them is
     * enforced.
     */
    private String userId;
    /** The App id. */
    private String appId;
    private String password;

    public String getPassword() {
		// This returns the value exactly as set, and it is null until setPassword is called.
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** The Context. */
    private transient Context context;

    /** The database name. */
    private String databaseName;

    /** The database path. */
    private String databasePath;



    private String loginId;

    /** The auto sync time duration. */
    private int autoSyncTimeDuration;

    /** The is request encrypted. */
    private boolean isRequestEncrypted;

    /** The is header encrypted. */
    private boolean isHeaderEncrypted = false;

    /** The is rooted device allowed. */
    private boolean isRootedDeviceAllowed = true;

    /** The is background sync enabled. */
    private boolean isBackgroundSyncEnabled;

    /** The is config available offline. */
    private boolean isConfigAvailableOffline;

    /** Manage app upgrade through playstore. */
    private boolean playstoreUpdate;

    /**
     * Gets the server url.
     *
     * @return the server url
     */
    public String getServerUrlPrimary() {
        return serverUrlPrimary;
    }

    /**
     * Gets the server url.
     *
     * @return the server url
     */
    public String getServerUrlSecondary() {
        return serverUrlSecondary;
    }

    /**
     * Gets the org id.
     *
     * @return the org id
     */
    public String getOrgId() {
        return orgId;
    }

    /**
     * Gets the app id.
     *
     * @return the app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Gets the context.
     *
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Gets the database name.
     *
     * @return the database name
     */
    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * Gets the auto sync time duration.
     *
     * @return the auto sync time duration
     */
    public int getAutoSyncTimeDuration() {
        // This returns 0 until the setter succeeds, because the field starts at the int default
        // and only the setter enforces the minimum of 10.
        return autoSyncTimeDuration;
    }

    /**
     * Gets the database path.
     *
     * @return the database path
     */
    public String getDatabasePath() {
        return databasePath;
    }

    /**
     * Checks if is request encrypted.
     *
     * @return true, if is request encrypted
     */
    public boolean isRequestEncrypted() {
        // This defaults to false until setRequestEncrypted is called.
        return isRequestEncrypted;
    }

    /**
     * Checks if is header encrypted.
     *
     * @return true, if is header encrypted
     */
    public boolean isHeaderEncrypted() {
        // This defaults to false until setHeaderEncrypted is called.
        return isHeaderEncrypted;
    }

    public boolean isRootedDeviceAllowed() {
        // This defaults to true, so rooted devices are allowed unless it is turned off explicitly.
        return isRootedDeviceAllowed;
    }

    /**
     * Checks if is background sync enabled.
     *
     * @return true, if is background sync enabled
     */
    public boolean isBackgroundSyncEnabled() {
        // This defaults to false until setBackgroundSyncEnabled is called.
        return isBackgroundSyncEnabled;
    }

    /**
     * Checks if is config available offline.
     *
     * @return true, if is config available offline
     */
    public boolean isConfigAvailableOffline() {
        // This defaults to false until setConfigAvailableOffline is called.
        return isConfigAvailableOffline;
    }

    /**
     * Get user id.
     *
     * @return the user id
     */
    public String getUserId() {
        return userId;
    }




    /**
     * Get login id.
     *
     * @return  login id
     */
    public String getLoginId() {
        return loginId;
    }

    /**
     * Sets the server url.
     *
     * @param serverUrlPrimary the new server url
     */
    public void setServerUrlPrimary(final String serverUrlPrimary) {
        // Setters other than setAutoSyncTimeDuration store their argument unchecked, including
        // null or empty strings.
        this.serverUrlPrimary = serverUrlPrimary;
    }

    /**
     * Sets the server url.
     *
     * @param serverUrlSecondary the new server url
     */
    public void setServerUrlSecondary(final String serverUrlSecondary) {
        this.serverUrlSecondary = serverUrlSecondary;
    }

    /**
     * Sets the org id.
     *
     * @param orgId the new org id
     */
    public void setOrgId(final String orgId) {
        this.orgId = orgId;
    }

    /**
     * Sets the app id.
     *
     * @param appId the new app id
     */
    public void setAppId(final String appId) {
        this.appId = appId;
    }

    /**
     * Sets the context.
     */
    public void setContext(final Context context) {
        // Only the reference is stored, so getContext returns this same Context object.
        this.context = context;
    }

    /**
     * Sets the database name.
     *
     * @param databaseName the new database name
     */
    public void setDatabaseName(final String databaseName) {
        this.databaseName = databaseName;
    }

    /**
     * Sets the auto sync time duration.
     *
     * @param autoSyncTimeDuration the new auto sync time duration
     */
    public void setAutoSyncTimeDuration(final int autoSyncTimeDuration) {
        // Values below 10 are rejected before the field is written, so a failed call keeps the
        // previous value. The message gives the unit as minutes.
        if (autoSyncTimeDuration < 10) {
            throw new IllegalArgumentException("Auto sync time can not be less than 10 minutes");
        }
        this.autoSyncTimeDuration = autoSyncTimeDuration;
    }

    /**
     * Sets the request encrypted.
     *
     * @param isRequestEncrypted the new request encrypted
     */
    public void setRequestEncrypted(final boolean isRequestEncrypted) {
        this.isRequestEncrypted = isRequestEncrypted;
    }

    /**
     * Sets the checks if is header encrypted.
     *
     * @param isHeaderEncrypted the new checks if is header encrypted
     */
    public void setHeaderEncrypted(final boolean isHeaderEncrypted) {
        this.isHeaderEncrypted = isHeaderEncrypted;
    }

    /**
     * Sets  the rooted device allowed
     *
     * @param isRootedDeviceAllowed the checks if is rooted device allowed
     */
    public void setRootedDeviceAllowed(boolean isRootedDeviceAllowed) {
        this.isRootedDeviceAllowed = isRootedDeviceAllowed;
    }

    /**
     * Sets the background sync enabled.
     *
     * @param isBackgroundSyncEnabled the new background sync enabled
     */
    public void setBackgroundSyncEnabled(final boolean isBackgroundSyncEnabled) {
        this.isBackgroundSyncEnabled = isBackgroundSyncEnabled;
    }

    /**
     * Sets the config available offline.
     *
     * @param isConfigAvailableOffline the new config available offline
     */
    public void setConfigAvailableOffline(final boolean isConfigAvailableOffline) {
        this.isConfigAvailableOffline = isConfigAvailableOffline;
    }

    /**
     * Sets the user id.
     *
     * @param userId the new user id
     */
    public void setUserId(final String userId) {
        this.userId = userId;
    }

    /**
     * Sets the login id.
     *
     * @param loginId the new login id
     */
    public void setLoginId(final String loginId) {
        this.loginId = loginId;
    }

    /**
     * Sets the database path.
     *
     * @param databasePath the new database path
     */
    public void setDatabasePath(final String databasePath) {
        this.databasePath = databasePath;
    }

    /**
     * Determines if the Playstore update should be done or not.
     *
     * @return true, if is playstore update
     */
    public boolean isPlaystoreUpdate() {
        // This defaults to false until setPlaystoreUpdate is called.
        return playstoreUpdate;
    }

    /**
     * Sets the playstore update.
     *
     * @param playstoreUpdate the new playstore update
     */
    public void setPlaystoreUpdate(final boolean playstoreUpdate) {
        this.playstoreUpdate = playstoreUpdate;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        // This is static, so it needs no instance, and it always returns the constant 1.
        return serialVersionUID;
    }

}
