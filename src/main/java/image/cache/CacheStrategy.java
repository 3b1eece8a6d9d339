/*
 * Defines how entries are checked, read and written in a DiskLruCache, with two shared
 * implementations. One serialises CacheEntry objects through CacheEntry.read and writeTo, and the
 * other copies raw byte streams. Each method accepts a null cache and then reports absence,
 * returns null or writes nothing. Only value index 0 of each entry is used. I/O failures are
 * logged through ErrorLogger rather than thrown to the caller.
 */
package image.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.jakewharton.disklrucache.DiskLruCache;

import logging.ErrorLogger;

import model.CacheEntry;

public interface CacheStrategy {

    /**
     * 判断缓存是否存在
     */
    boolean exists(String key, DiskLruCache diskCache);

    /**
     * 读取缓存
     */
    public Object read(String key, DiskLruCache diskCache);

    /**
     * 写入缓存
     */
    public void write(String key, Object data, DiskLruCache diskCache);

    /**
     * 缓存策略定义 - 结构化数据
     */
    static CacheStrategy objectStrategy = new CacheStrategy() {

        // Opens a snapshot only to test presence and closes it at once; a logged IOException
        // counts as absent.
        @Override
        public boolean exists(String key, DiskLruCache diskCache) {
            try {
                DiskLruCache.Snapshot snapshot = diskCache != null ? diskCache.get(key) : null;
                if (snapshot == null) {
                    return false;
                }
                snapshot.close();
                return true;
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
            return false;
        }

        // Returns null when the cache is null, the key is missing or reading fails; otherwise it
        // returns the object parsed from value 0.
        @Override
        public CacheEntry read(String key, DiskLruCache diskCache) {
            CacheEntry object = null;
            try {
                // 获取缓存快照
                if (diskCache != null) {
                    DiskLruCache.Snapshot snapshot = diskCache.get(key);
                    if (snapshot != null) {
                        // 转换成输入流
                        InputStream is = snapshot.getInputStream(0);
                        // 输入流转换成结构化数据对象
                        object = CacheEntry.read(is, key);
                        // 关闭流
                        is.close();
                    }
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
                object = null;
            }
            return object;
        }

        @Override
        public void write(String key, Object data, DiskLruCache diskCache) {
            // Casts data to CacheEntry, so passing any other type throws ClassCastException.
            writeObject(key, (CacheEntry) data, diskCache);
        }

        public void writeObject(String key, CacheEntry data, DiskLruCache diskCache) {
            try {
                // 打开缓存编辑对象
                if (diskCache != null) {
                    // edit yields null while another edit of the same key is still open, and in
                    // that case the write is dropped without notice.
                    DiskLruCache.Editor editor = diskCache.edit(key);
                    if (editor != null) {
                        // 获取输出流
                        OutputStream os = editor.newOutputStream(0);
                        // 将结构化数据写入缓存
                        data.writeTo(os);
                        // 刷新输出流
                        os.flush();
                        // 并关闭输出流
                        os.close();
                        // 提交编辑
                        editor.commit();
                    }
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    };

    /**
     * 缓存策略定义 - 输入流
     */
    static CacheStrategy streamStrategy = new CacheStrategy() {

        @Override
        public boolean exists(String key, DiskLruCache diskCache) {
            try {
                DiskLruCache.Snapshot snapshot = diskCache != null ? diskCache.get(key) : null;
                if (snapshot == null) {
                    return false;
                }
                snapshot.close();
                return true;
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
            return false;
        }

        // Returns the still-open stream of value 0 without reading it, so the caller owns it and
        // must close it; null means there is no cache, no entry or a logged lookup failure.
        @Override
        public InputStream read(String key, DiskLruCache diskCache) {
            InputStream is = null;
            if (diskCache != null) {
                // 获取缓存快照
                DiskLruCache.Snapshot snapshot = null;
                try {
                    snapshot = diskCache.get(key);
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
                if (snapshot != null) {
                    // 获取输入流
                    is = snapshot.getInputStream(0);
                }
            }
            return is;
        }

        @Override
        public void write(String key, Object data, DiskLruCache diskCache) {
            writeStream(key, (InputStream) data, diskCache);
        }

        // Once an editor is obtained, the given stream is read to its end and closed on both
        // success and failure; with no cache or no editor it is left untouched.
        public void writeStream(String key, InputStream is, DiskLruCache diskCache) {
            try {
                // 打开缓存编辑对象
                if (diskCache != null) {
                    DiskLruCache.Editor editor = diskCache.edit(key);
                    if (editor != null) {
                        // 获取输出流
                        OutputStream os = editor.newOutputStream(0);
                        try {
                            int count;
                            // Copies in 1024-byte chunks, and read returning -1 at end of stream
                            // ends the loop.
                            byte[] bytes = new byte[1024];
                            // 将输入流写入缓存
                            while ((count = is.read(bytes)) != -1) {
                                os.write(bytes, 0, count);
                            }
                            // 刷新输出流
                            os.flush();
                            // 关闭输出流
                            os.close();
                            // 关闭原始输入流
                            is.close();
                        } catch (IOException e) {
                            // Both streams are closed before the entry is aborted, and abort sits
                            // in finally so a failing close still discards the partial entry
                            // instead of committing it.
                            try {
                                os.close();
                                is.close();
                            } finally {
                                editor.abort();
                            }
                            // Rethrowing skips the commit below and passes the error to the outer
                            // handler, which logs it.
                            throw e;
                        }
                        // 提交编辑
                        editor.commit();
                    }
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    };
}
