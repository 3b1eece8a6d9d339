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
        // testCount is not used. The fixed 4 goes to the base class.
        super(context, ioControl, callback, 4);
    }

    @Override
    public byte[] taskBody() throws Exception {
        return getComm().test();
    }
}
