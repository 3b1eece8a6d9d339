package com.brivono.idlibcore.sdk.callback;

import com.brivono.idlibcore.sdk.bean.IdInfo;
import com.brivono.idlibcore.sdk.exception.ReadException;

/**
 * 读卡回调: progress 1 = waiting for a card, 2 = reading it.
 */
public interface ReadCallback {
    void onProgress(int progress, String msg);

    void onResult(IdInfo info);

    /**
     * e.getErrCode() carries the reader SDK's error code.
     */
    void onError(ReadException e);
}
