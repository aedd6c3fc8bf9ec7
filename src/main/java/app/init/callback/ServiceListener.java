/*
 * Callback for a service reply: message, data, a status code and a result code, or an exception.
 */
package app.init.callback;

public interface ServiceListener {
    void onResult(String message, String data, String statusCode , int resultCode);
    void onError(Exception e);
}
