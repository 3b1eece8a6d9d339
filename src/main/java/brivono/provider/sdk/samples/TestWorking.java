/*
 * Runs the communication channel's own test and returns its bytes, calling no token methods, so no
 * token initialisation comes before it.
 */
package brivono.provider.sdk.samples;

import android.content.Context;

import brivono.provider.sdk.AKeyWorkBase;
import brivono.provider.sdk.callback.AKeyCallback;
import brivono.provider.sdk.io.IoControler;

/**
 * 测试上下文环境是否可用
 */
public class TestWorking extends AKeyWorkBase<byte[]> {

    public TestWorking(Context context, IoControler ioControl, AKeyCallback<byte[]> callback,
                       int testCount) {
        // testCount is not used. The flags are always FLAG_NO_INIT_COMM.
        super(context, ioControl, callback, FLAG_NO_INIT_COMM);
    }

    @Override
    public byte[] taskBody() throws Exception {
        return getComm().test();
    }
}
