/*
 * Combines two in-memory LRU caches with two lazily opened disk caches behind one shared instance.
 * Bitmaps live only in memory, CacheEntry objects go to memory and to the small disk cache, and
 * raw streams go only to the large disk cache. initCacheDir must run with a non-null directory
 * before a disk cache can open; until then the disk getters return null and disk reads and writes
 * do nothing.
 */
package image.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.jakewharton.disklrucache.DiskLruCache;

import logging.ErrorLogger;

import model.CacheEntry;

public class ImageCache {

    /**
     * Bitmap budget in bytes: a quarter of the maximum heap, so a 256 MB heap gives 64 MB.
     */
    public static final int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 4);
    public static File cacheDir;
    public static File smallCacheDir;
    public static File largeCacheDir;
    public static DiskLruCache smallDiskCache;
    public static DiskLruCache largeDiskCache;
    public LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(memoryCacheSize) {
        @Override
        public int sizeOf(String key, android.graphics.Bitmap value) {
            // Charges each bitmap its pixel bytes, row bytes times height, so the cap is in bytes;
            // for example, 100 rows of 400 bytes cost 40000.
            return bitmapSize(key, value);
        }

        public int bitmapSize(String key, Bitmap bitmap) {
            return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
        }
    };
    /**
     * Uses the default size of one per entry, so this holds at most 100 objects.
     */
    public LruCache<String, CacheEntry> objectCache = new LruCache<>(100);

    /**
     * 小文件磁盘缓存
     *
     * @return 磁盘缓存实例
     */
    public static synchronized DiskLruCache getSmallDiskCache() {
        // Opened on first use with app version 1, one value per entry and a 1 MB limit; a failed
        // open leaves the field null, so the next call tries again.
        if (smallDiskCache == null && cacheDir != null) {
            try {
                // 初始化小文件磁盘缓存目录
                smallDiskCache = DiskLruCache.open(smallCacheDir, 1, 1, 1024 * 1024);
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
        return smallDiskCache;
    }

    /**
     * 大文件磁盘缓存
     *
     * @return 磁盘缓存实例
     */
    public static synchronized DiskLruCache getLargeDiskCache() {
        // Same lazy opening as the small cache, but with a 500 MB limit.
        if (largeDiskCache == null && cacheDir != null) {
            try {
                // 初始化大文件磁盘缓存目录
                largeDiskCache = DiskLruCache.open(largeCacheDir, 1, 1, 500 * 1024 * 1024);
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
        return largeDiskCache;
    }

    /**
     * Only the first call with a non-null directory takes effect; the field keeps the given
     * directory, while both disk caches sit under its _rt subfolder as _s and _t.
     */
    public static void initCacheDir(File cacheDir) {
        // 如果文件没有初始化 & 传入目录有效
        if (ImageCache.cacheDir == null && cacheDir != null) {
            ImageCache.cacheDir = cacheDir;
            // 拼接缓存目录
            cacheDir = new File(cacheDir, "_rt");
            // 如果不存在 新建缓存目录
            if (!cacheDir.exists()) cacheDir.mkdir();
            // 在缓存目录下创建小文件缓存目录
            smallCacheDir = new File(cacheDir, "_s");
            if (!smallCacheDir.exists()) smallCacheDir.mkdir();
            // 在缓存目录下创建大文件缓存目录
            largeCacheDir = new File(cacheDir, "_t");
            if (!largeCacheDir.exists()) largeCacheDir.mkdir();
        }
    }

    public void putObject(String key, CacheEntry object) {
        objectCache.put(key, object);
        CacheStrategy.objectStrategy.write(key, object, ImageCache.getSmallDiskCache());
    }

    /**
     * Empties only the memory caches; disk entries remain.
     */
    public void clearMemory() {
        bitmapCache.evictAll();
        this.objectCache.evictAll();
    }

    public CacheEntry getObject(String key) {
        CacheEntry result = objectCache.get(key);
        if (result == null) {
            // A disk hit is returned but not copied back into the memory cache.
            result = (CacheEntry) CacheStrategy.objectStrategy.read(key, ImageCache.getSmallDiskCache());
        }
        return result;
    }

    public static ImageCache getInstance() {
        return SingletonHolder.getInstance();
    }

    public void putBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    public Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    public boolean hasStream(String key) {
        return CacheStrategy.streamStrategy.exists(key, ImageCache.getLargeDiskCache());
    }

    public InputStream getStream(String key) {
        return (InputStream) CacheStrategy.streamStrategy.read(key, ImageCache.getLargeDiskCache());
    }

    public void putStream(String key, InputStream inputStream) {
        CacheStrategy.streamStrategy.write(key, inputStream, ImageCache.getLargeDiskCache());
    }

    public static abstract class SingletonHolder {
        public static final ImageCache INSTANCE = new ImageCache();

        public static ImageCache getInstance() {
            return INSTANCE;
        }
    }
}
