package com.taltatec.fpm;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.storage.TaltaTecAuthorizationUtils;

/**
 * The FPM module's application state: its preferences, the server its requests go to, the
 * logged-in user and the drawables its lists share. Inside another application, that
 * application's onCreate calls App.init(this).
 */
public class App extends Application {
    private static App sInstance;

    public TaltaTecAuthorizationUtils mAuthorizeManager;
    private final SparseArray<Drawable> mDrawableCache = new SparseArray<>();

    public static App getInstance() {
        return sInstance;
    }

    /** Sets the module up on the context of the application it runs in. */
    public static synchronized App init(Context context) {
        // Rebuilt when there is none yet or the host application's context differs.
        if (sInstance == null || sInstance.getBaseContext() != context.getApplicationContext()) {
            DataMaps.releaseInstance();   // the data maps read the texts of the application they were made on
            App app = new App();
            // The context is attached before onCreate, as onCreate's setup works through it.
            app.attachBaseContext(context.getApplicationContext());
            // onCreate, not the constructor, sets sInstance, so init returns the new one.
            app.onCreate();
        }
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        FileService.init(this);
        DataMaps.initInstance(this);
        // HttpRequest takes the address AppConfig holds at this moment.
        HttpRequest.setHostAddress(AppConfig.getServerAddress());
        mAuthorizeManager = new TaltaTecAuthorizationUtils(this);
        FaceDetectConfig.initFaceLibrary(this);
    }

    /** The drawable of the id, loaded once. */
    public synchronized Drawable getCacheDrawable(int resId) {
        Drawable drawable = mDrawableCache.get(resId);
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(this, resId);
            mDrawableCache.put(resId, drawable);
        }
        return drawable;
    }
}
