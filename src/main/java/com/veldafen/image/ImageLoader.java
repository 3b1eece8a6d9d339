/*
 * Each loader serves a one-shot request: with creates a fresh instance, load and placeholder store
 * state on it, and into or intoTarget act on it. URL fetches and all intoTarget work run on a
 * shared pool of three threads, and their results are posted back through a main-looper handler.
 * Resource ids, files and Uris given to into are decoded on the calling thread. An instance holds
 * only the last source and placeholder set, so reusing one makes the next into show whatever was
 * stored last.
 */
package com.veldafen.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.veldafen.ui.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image into an ImageView: {@code ImageLoader.with(context).load(source).into(view)}. The
 * source is a drawable resource id, a local file path or Uri, or an http(s) URL (fetched off the
 * main thread). The option calls between load and into keep the chain and change nothing here.
 */
public class ImageLoader {

    /**
     * The pool is shared by every loader: at most three fetches run at once, and further ones wait
     * in its queue.
     */
    private static final ExecutorService FETCHER = Executors.newFixedThreadPool(3);

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only the most recent load call counts, and the runtime type of the source (Integer, Uri or
     * String) picks the branch taken in into.
     */
    private Object source;
    /**
     * A value of 0 means no placeholder is set.
     */
    private int placeholder;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(Object source) {
        this.source = source;
        return this;
    }

    /**
     * The typed overloads box their argument into load(Object); an int resource id becomes an
     * Integer and so takes the resource branch in into.
     */
    public ImageLoader load(int resId) {
        return load((Object) resId);
    }

    public ImageLoader load(String path) {
        return load((Object) path);
    }

    public ImageLoader load(Uri uri) {
        return load((Object) uri);
    }

    public ImageLoader loadResource(int resId) {
        return load((Object) resId);
    }

    public ImageLoader loadUri(Uri uri) {
        return load((Object) uri);
    }

    public ImageLoader loadUrl(String url) {
        return load((Object) url);
    }

    /**
     * A model string is stored like any other String, so it follows the same URL-or-file rule in
     * into.
     */
    public ImageLoader loadModel(String model) {
        return load((Object) model);
    }

    public ImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    /**
     * error writes the same field as placeholder, so its image is shown before loading starts, and
     * whichever of the two is called last wins.
     */
    public ImageLoader error(int resId) {
        return placeholder(resId);
    }

    public ImageLoader centerCrop() {
        return this;
    }

    public ImageLoader fitCenter() {
        return this;
    }

    public ImageLoader dontAnimate() {
        return this;
    }

    public ImageLoader dontTransform() {
        return this;
    }

    public ImageLoader options(Object options) {
        return this;
    }

    public ImageLoader options() {
        return this;
    }

    public ImageLoader asPlaceholder() {
        return this;
    }

    public ImageLoader applyDefaultOptions() {
        return this;
    }

    public ImageLoader withPlaceholderOptions() {
        return this;
    }

    public ImageLoader withPhotoOptions() {
        return this;
    }

    public void load(ImageView view, String url) {
        load(url).into(view);
    }

    public ImageLoader asPhoto() {
        return this;
    }

    public ImageLoader photoStyle() {
        return this;
    }

    public ImageLoader placeholderStyle() {
        return this;
    }

    public ImageLoader defaultOptions() {
        return this;
    }

    /** Loads the image off the main thread and hands the bitmap to the target on it. */
    @SuppressWarnings("unchecked")
    public void intoTarget(final com.bumptech.glide.request.target.SimpleTarget target) {
        // Copying the source lets a later load on this loader leave this request's source
        // unchanged.
        final Object from = source;
        FETCHER.execute(new Runnable() {
            @Override
            public void run() {
                // Only String sources can produce a bitmap: strings that start with http are
                // fetched, and other strings are decoded as file paths. Resource ids, Uris and
                // failed loads give null, and in those cases the target is never called.
                final Bitmap bitmap = from instanceof String ? (((String) from).startsWith("http") ? fetch((String) from)
                        : BitmapFactory.decodeFile((String) from)) : null;
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onResourceReady(bitmap, null);
                        }
                    });
                }
            }
        });
    }

    public void loadLogo(CircleImageView view, String url) {
        load(url).into(view);
    }

    /** The logo stored on the server under this file id. */
    public void loadLogo(CircleImageView view, int fileId) {
        // The file id is turned into a URL through ApiConfig, with the remaining arguments fixed
        // at 0, 0, 0 and false. That URL then loads like any other http URL.
        loadLogo(view, com.veldafen.api.ApiConfig.getInstance(context).getFileUrl(String.valueOf(fileId), 0, 0, 0, false));
    }

    public void into(final ImageView view) {
        if (view == null) {
            return;
        }
        // The placeholder is set first, so it shows while a fetch is pending and stays when a file
        // cannot be decoded.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (source instanceof Integer) {
            view.setImageResource((Integer) source);
        } else if (source instanceof Uri) {
            Uri uri = (Uri) source;
            // A file Uri is decoded here, and a null bitmap leaves the placeholder in place. Every
            // other scheme goes through setImageURI.
            if ("file".equals(uri.getScheme())) {
                // a file that is no picture (a filmed video) keeps the placeholder
                android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(uri.getPath());
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            } else {
                view.setImageURI(uri);
            }
        } else if (source instanceof String) {
            final String path = (String) source;
            // Only these two prefixes go to the network; anything else is treated as a local path.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                FETCHER.execute(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the pool; a null result from a network or decode failure
                        // leaves the view as it was.
                        final Bitmap bitmap = fetch(path);
                        if (bitmap != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                });
            } else if (new File(path).isFile()) {
                // This runs on the calling thread. A path that is neither a URL nor an existing
                // file falls through every branch and leaves the view unchanged.
                view.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }
    }

    /**
     * Any exception, such as a malformed URL or an I/O error, yields null. try-with-resources
     * closes the stream on every path.
     */
    private static Bitmap fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
