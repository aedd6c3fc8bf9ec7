/*
 * Installs a fixed set of ten JSON configuration files from the app's bundled pwc_config assets
 * into its private files directory, and can export those installed copies to a configurationFiles
 * folder on external storage. copyConfigFiles copies nothing unless the asset folder lists every
 * expected name. It marks the first run as finished in the saved properties once the last file
 * copies with no earlier failure. Both copy paths stream bytes through copyStream, which leaves
 * opening and closing of streams to its callers. Errors are printed and swallowed, so callers get
 * no signal of success.
 */
package com.lanrolia.platwareclient.utilities;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigFileUtils {
    public static void copyConfigFiles(Context context, LanroliaProperties properties) {
        try {
            AssetManager assetManager = context.getAssets();
            String[] configFiles = getConfigFileNames();

            String[] filenames;
            try {
                // If listing fails, filenames stays null; containsAll then throws on it and the
                // outer catch ends the method with nothing copied.
                filenames = assetManager.list("pwc_config");
            } catch (IOException e) {
                filenames = null;
            }

            // Files are copied only when all ten names are present in the asset folder; a partial
            // bundle copies none of them.
            if (containsAll(filenames, configFiles)) {
                int max = configFiles.length;
                boolean allCopied = true;

                // The order of getConfigFileNames matters: with ten names, max is 10 and the
                // properties update happens at i == 9, after the last name.
                for(int i = 0; i < max; ++i) {
                    String filename = configFiles[i];
                    InputStream in = null;
                    OutputStream out = null;

                    // The first-run flag is cleared after the last file, and only when every
                    // file was copied.
                    try {
                        in = assetManager.open("pwc_config/" + filename);
                        // Each file overwrites any file of the same name already in the private
                        // files directory.
                        File outFile = new File(context.getFilesDir(), filename);
                        out = new FileOutputStream(outFile);
                        copyStream(in, out);
                        // once the last file is copied, the first run is over
                        if (i == max - 1 && allCopied) {
                            properties.setFirstRun(false);
                            (new PropertiesStore(context)).saveProperties(properties);
                        }
                    } catch (IOException e) {
                        // a file that cannot be copied is skipped
                        allCopied = false;
                    } finally {
                        // Both streams are closed here whether or not the copy failed; either may
                        // still be null if opening failed first.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (out != null) {
                            try {
                                (out).close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies each installed config file from the private files directory to configurationFiles on
     * external storage, replacing any existing copy. An exception outside the inner copy, such as
     * a missing source file, ends the whole loop, so later files are not exported.
     */
    public static void exportConfigFiles(Context context) {
        try {
            String[] filenames = getConfigFileNames();
            int max = filenames.length;

            for(int i = 0; i < max; ++i) {
                String filename = filenames[i];
                File path = Environment.getExternalStorageDirectory();
                File outFile = new File(path.getPath() + "/configurationFiles/");
                File file = new File(outFile, filename);
                // The result of mkdirs is not checked, so a folder that cannot be made shows up as
                // an exception from createNewFile.
                file.getParentFile().mkdirs();
                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();
                InputStream in = new FileInputStream(context.getFilesDir() + "/" + filename);
                FileOutputStream out = new FileOutputStream(file);

                try {
                    copyStream(in, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1; an empty input writes nothing. Neither
     * stream is closed or flushed here.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];

        while(true) {
            int read = in.read(buffer);
            if (read == -1) {
                return;
            }

            out.write(buffer, 0, read);
        }
    }

    /**
     * A new array is built on each call, so callers may change it freely. The copy of the last
     * entry is the one that ends the first run.
     */
    public static String[] getConfigFileNames() {
        return new String[]{"PWORGCONFIG.json", "PROCESS_MASTER_AS.json", "RESPONSE_HANDLED_PROCESS_TABLE_MAPPING.json", "PROCESS_MASTER_SA.json", "PROCESS_PARAMETER_MASTER_AS.json", "RESPONSE_HANDLED_PROCESS_PARAMETER_MAPPING.json", "PROCESS_PARAMETER_MASTER_SA.json", "PROCESS_SYNC_CONFIG_GROUP_TABLE.json", "PROCESS_SYNC_INBOUND_PROCESS_LIST_WHERE_CONDITION_TO_SYNC.json", "AUTH_PROCESS_LIST.json"};
    }

    /**
     * Returns true when every string in array2 occurs in array1, compared with equals; duplicates
     * are fine and an empty array2 gives true. A null array1 makes Arrays.asList throw
     * NullPointerException.
     */
    public static boolean containsAll(String[] array1, String[] array2) {
        List<String> stringArray1 = new ArrayList<>(Arrays.asList(array1));
        boolean allContains = true;

        for (String current : array2) {
            if (!stringArray1.contains(current)) {
                allContains = false;
            }
        }

        return allContains;
    }
}
