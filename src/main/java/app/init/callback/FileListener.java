/*
 * Callback for producing a file: onFileReady on success, onError otherwise.
 */
package app.init.callback;

import java.io.File;

public interface FileListener {
    void onFileReady(File file);
    void onError(Exception e);
}
