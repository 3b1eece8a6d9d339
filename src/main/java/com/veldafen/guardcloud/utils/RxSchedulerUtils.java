/*
 * Supplies a transformer for compose that runs upstream work on the io scheduler and delivers
 * emissions on the Android main thread.
 */
package com.veldafen.guardcloud.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx Scheduler 工具
 */
public abstract class RxSchedulerUtils {

    public static <T> ObservableTransformer<T, T> getSchedulerTransformer() {
        return observable -> applySchedulers(observable);
    }

    public static <T> ObservableSource<T> applySchedulers(Observable<T> observable) {
        // subscribeOn sets where the source runs wherever it sits in the chain; observeOn moves
        // downstream emissions to the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
