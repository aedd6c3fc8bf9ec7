/*
 * Gzip-compresses one file into another by streaming it through a 1024-byte buffer, and reports
 * whether the output file exists afterwards.
 */
package com.lanrolia.platwareclient.datastore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipFileCompressor {

    public boolean compressFile(String file, String output) {
        boolean result = false;
        byte[] buffer = new byte[1024];
        try (FileOutputStream fos = new FileOutputStream(output);
             GZIPOutputStream gzos =
                    new GZIPOutputStream(fos);
             FileInputStream in =
                    new FileInputStream(file)) {
            int len;
            // read returns -1 at end of input, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                gzos.write(buffer, 0, len);
            }
            in.close();
            // finish writes the gzip trailer; the try block closes the streams again afterwards,
            // which has no further effect.
            gzos.finish();
            gzos.close();
            // check result with file existence
            result = new File(output).exists();
        } catch(IOException e){
            e.printStackTrace();
        }
        return result;
    }
}
