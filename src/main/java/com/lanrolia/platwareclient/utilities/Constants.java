/*
 * Loads the native api-keys library first, then caches the string its native getSecretKey returns.
 */
package com.lanrolia.platwareclient.utilities;

public class Constants {

    static {
        System.loadLibrary("api-keys");
    }

    public static final String secretKey = getSecretKey();
    public static native String getSecretKey();
}
