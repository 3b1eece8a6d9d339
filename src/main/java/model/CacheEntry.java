package model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 缓存的结构化数据: the key it is stored under and its bytes.
 */
public class CacheEntry {

    public final String key;
    public final byte[] data;

    public CacheEntry(String key, byte[] data) {
        this.key = key;
        this.data = data;
    }

    /**
     * Reads the whole stream as the entry stored under key.
     */
    public static CacheEntry read(InputStream is, String key) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = is.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new CacheEntry(key, out.toByteArray());
    }

    public void writeTo(OutputStream os) throws IOException {
        // Writes the bytes only, without the key, so read must be given the key again.
        os.write(data);
    }
}
