/*
 * Stand-in for the native library "api-keys" (libapi-keys.so), which the app loads from
 * com.dalnelix.jfs.utilities.Constants, com.lanrolia.platwareclient.utilities.Constants and
 * com.lanrolia.platwareclient.datastore.DatabaseManager. The real library is not part of this tree
 * and its values are kept out of the source on purpose. Each getter here returns the Java system
 * property "api-keys.<getter name>" (for example api-keys.getPROD_URL), or null when it is not set;
 * the tests and the start set these settings for this machine.
 */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

/* jni is the getter's JNI-mangled name ("_" is written "_1"), prop the getter's own name */
#define GETTER(cls, jni, prop) \
    JNIEXPORT jstring JNICALL Java_##cls##_##jni(JNIEnv *env, jobject self) { return setting(env, "api-keys." prop); }

GETTER(com_dalnelix_jfs_utilities_Constants, getSPrefKey, "getSPrefKey")
GETTER(com_dalnelix_jfs_utilities_Constants, getSIT_1URL, "getSIT_URL")
GETTER(com_dalnelix_jfs_utilities_Constants, getUAT_1URL, "getUAT_URL")
GETTER(com_dalnelix_jfs_utilities_Constants, getPROD_1URL, "getPROD_URL")
GETTER(com_lanrolia_platwareclient_utilities_Constants, getSecretKey, "getSecretKey")
GETTER(com_lanrolia_platwareclient_datastore_DatabaseManager, getDBKey, "getDBKey")
