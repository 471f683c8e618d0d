/*
 * Stores strings and Serializable objects as one file per key in an "ACache" folder under the
 * app's cache directory. get builds a new instance on every call, but all instances use the same
 * folder, so a value put through one is read by any other. The read methods return null when the
 * file is missing or unreadable, and write failures are only printed.
 */
package com.android.cache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * A small key-value store: one file a key under the app's cache folder, text or a serialized
 * object.
 */
public class ACache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the key's String.hashCode written as decimal text, which is fixed for a
        // given key, so the same key finds the same file on every run.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // A null value deletes the key instead of writing it, so a later getAsString returns null.
        if (value == null) {
            remove(key);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // The file's length sizes the buffer, and readFully either fills it or throws, which the
        // catch turns into null.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, Serializable value) {
        try (FileOutputStream out = new FileOutputStream(file(key));
             ObjectOutputStream objects = new ObjectOutputStream(out)) {
            objects.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }
}
