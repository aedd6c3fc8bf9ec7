package com.lanrolia.platwareclient.datastore;

import android.content.Context;

import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The client's file store in the app files directory: the persisted LanroliaProperties and the
 * JSON config files (PWORGCONFIG.json, PROCESS_MASTER_AS.json ...).
 */
public class PropertiesStore {

    private static final String PROPERTIES_FILE = "LanroliaProperties.ser";

    private final Context context;

    public PropertiesStore(Context context) {
        this.context = context;
    }

    /** The saved properties, or null when none are saved (or they cannot be read). */
    public LanroliaProperties getProperties() {
        File file = new File(context.getFilesDir(), PROPERTIES_FILE);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (LanroliaProperties) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Written to a temporary file first, so a reader on another thread never sees half a file. */
    public boolean saveProperties(LanroliaProperties properties) {
        File temp = new File(context.getFilesDir(), PROPERTIES_FILE + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
            out.writeObject(properties);
            out.close();
            return temp.renameTo(new File(context.getFilesDir(), PROPERTIES_FILE));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Removes the saved properties. */
    public void clear() {
        new File(context.getFilesDir(), PROPERTIES_FILE).delete();
    }

    public boolean writeFile(String content, String fileName) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The file's text, or null when it cannot be read. */
    public String readFile(String fileName) {
        try (FileInputStream in = new FileInputStream(new File(context.getFilesDir(), fileName))) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The file's text, or "error" when it cannot be read. */
    public String readJsonFile(String fileName) {
        String content = readFile(fileName);
        return content == null ? "error" : content;
    }

    public boolean fileExists(String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }
}
