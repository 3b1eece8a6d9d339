package com.veldafen.guardcloud.utils;

import rxandroid.MainThreadSchedulers;
import rxcore.ObservableStream;
import rxcore.StreamTransformer;
import rxschedulers.IoSchedulers;
import rxstreams.StreamSource;

/**
 * Rx Scheduler 工具
 */
public abstract class RxSchedulerUtils {

    public static StreamTransformer getSchedulerTransformer() {
        return observable -> applySchedulers(observable);
    }

    public static StreamSource applySchedulers(ObservableStream observable) {
        return observable.subscribeOn(IoSchedulers.io()).observeOn(MainThreadSchedulers.mainThread());
    }

}
