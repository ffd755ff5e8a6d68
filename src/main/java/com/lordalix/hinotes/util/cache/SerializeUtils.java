/*
 * Turns objects into Java-serialized bytes and reads them back from bytes or from a file. Every
 * failure is logged and turns into null, so callers test for null instead of handling exceptions.
 * Both read paths go through readObject, which owns and closes the stream it is given.
 */
package com.lordalix.hinotes.util.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of note data (stored as database blobs and locus files).
 */
public class SerializeUtils {

    /**
     * 序列化对象
     *
     * @return the bytes, or null when the object cannot be serialized
     */
    public static byte[] serialize(Object obj) {
        // Null gives null rather than the bytes of a serialized null.
        if (obj == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(obj);
            // ObjectOutputStream buffers block data, so it must be flushed before toByteArray, or
            // the last bytes would be missing from the result.
            oos.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 反序列化对象
     *
     * @return the object, or null for empty or unreadable data
     */
    public static Object serializeToObject(byte[] bytes) {
        // Empty input returns null before ObjectInputStream is built, since its constructor would
        // fail reading the stream header.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return readObject(new ByteArrayInputStream(bytes));
    }

    public static Object serializeToObject(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            // readObject takes ownership of the FileInputStream and closes it along with the
            // object stream.
            return readObject(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Object readObject(InputStream in) {
        try (ObjectInputStream ois = new ObjectInputStream(in)) {
            return ois.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }
}
