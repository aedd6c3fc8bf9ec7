/*
 * Callback for one outcome: a success flag, message, data and codes, or an exception.
 */
package app.init.callback;

public interface ResultListener {
    void onResult(boolean success, String message, String data, int returnCode, String statusCode);
    void onError(Exception e);
}
