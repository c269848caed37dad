package com.example.sangongc.until;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Small persistent key/value cache: one file per key in a directory, by default "ACache" under
 * Context.getCacheDir(). Strings are stored as UTF-8 text, bytes as they are, other values with
 * Java serialization.
 * Values survive a restart of the app (until the system clears the cache dir).
 */
public class ACache {

    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /** Returns the cache of this app; every call with the same app gives the same instance. */
    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), "ACache"));
    }

    /** Returns the cache kept in dir; every call with the same dir gives the same instance. */
    public static ACache get(File dir) {
        synchronized (INSTANCES) {
            String key = dir.getAbsolutePath();
            ACache cache = INSTANCES.get(key);
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(key, cache);
            }
            return cache;
        }
    }

    /** Stores value as text under key. A null value removes the key. */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    /** Stores the bytes under key. */
    public void put(String key, byte[] value) {
        write(key, value);
    }

    /** Stores value serialized under key. A null value removes the key. */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Returns the text stored under key, or null if there is none or it cannot be read. */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** Returns the bytes stored under key, or null if there are none or they cannot be read. */
    public byte[] getAsBinary(String key) {
        return read(key);
    }

    /** Returns the object stored under key, or null if there is none or it cannot be read. */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(data));
            return in.readObject();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Deletes the value stored under key. Returns true if there was one. */
    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    /** Keys may hold any characters, so each file is named by the MD5 of its key. */
    private File file(String key) {
        return new File(dir, Md5Util.getStringMd5(key));
    }

    /** Writes to a temporary file first, so a reader never sees half a value. */
    private synchronized void write(String key, byte[] data) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File target = file(key);
        File tmp = new File(dir, target.getName() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(data);
            out.close();
            out = null;
            if (!tmp.renameTo(target)) {
                target.delete();
                if (!tmp.renameTo(target)) {
                    tmp.delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
        } finally {
            closeQuietly(out);
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
