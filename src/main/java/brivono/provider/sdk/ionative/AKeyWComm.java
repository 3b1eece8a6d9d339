/*
 * Abstract reader over BaseReader whose native side takes a long handle, plus one Java method,
 * native_wout, that forwards bytes to the OutputChannel a subclass returns from wout. Beyond the
 * init, transmit, check, release and finalize calls shared with the other readers, it declares
 * natives for config, params, battery level, play data, raw record appending, cancel and a test.
 * Each of these takes the handle and reports failure as AKeyError.
 */
package brivono.provider.sdk.ionative;

import device.comm.base.reader.BaseReader;
import device.comm.base.reader.output.OutputChannel;

public abstract class AKeyWComm extends BaseReader {
    /**
     * Starts at 0; each native call takes its handle as an explicit long argument.
     */
    public long handle = 0;

    @Override
    public void finalize() throws Throwable {
        // 从不成立，仅用于保留原生层回调的方法引用
        if (equals(0)) {
            this.native_wout(null, 0);
            this.nativeNewInstance();
            this.nativeFinalize(0L);
            this.native_init(0L, 0, 0, 0, 0, null);
            this.native_getReaderInterface(0L);
            this.native_config(0L, null);
            this.native_cancel(0L);
            this.native_release(0L);
            this.native_checkDevice(0L);
            this.native_transmit(0L, null);
            this.native_getBatteryLevel(0L);
            this.native_getPlayData(0L);
            this.native_appendRecordRaw(0L, null, 0);
            this.native_test(0L);
            this.native_getConfig(0L, 0);
            this.native_getParams(0L, 0);
            this.native_getWConfig(0L);
        }
        super.finalize();
    }

    /**
     * 原生成一个新的实例
     */
    public native long nativeNewInstance() throws AKeyError;

    /**
     * 原生数据交换方法
     */
    public native byte[] native_transmit(long handle, byte[] apduReq) throws AKeyError;

    /**
     * 原生初始化底层通信环境方法
     */
    public native void native_init(long handle, int arg1, int arg2, int arg3, int arg4, String string) throws AKeyError;

    /**
     * 原生释放底层通信环境方法
     */
    public native void native_release(long handle) throws AKeyError;

    /**
     * 原生获取IReader接口
     */
    public native long native_getReaderInterface(long handle) throws AKeyError;

    /**
     * 通知底层释放原生C/C++中的内存
     */
    public native void nativeFinalize(long handle) throws AKeyError;

    /**
     * 原生设备检测方法
     */
    public native boolean native_checkDevice(long handle) throws AKeyError;

    /**
     * 将数据转交给输出对象，无输出对象时返回 -1
     */
    public int native_wout(byte[] byteArray, int index) {
        // Unlike its neighbours this method is plain Java; byteArray and index go unchanged to
        // OutputChannel.write, whose result is returned as is.
        if (wout() != null) {
            return wout().write(byteArray, index);
        }
        return -1;
    }

    public native void native_cancel(long handle) throws AKeyError;

    /**
     * 获取电池电量
     */
    public native int native_getBatteryLevel(long handle) throws AKeyError;

    public native byte[] native_getPlayData(long handle) throws AKeyError;

    public native void native_appendRecordRaw(long handle, byte[] byteArray, int pos) throws AKeyError;

    public native byte[] native_test(long handle) throws AKeyError;

    public native void native_config(long handle, byte[] byteArray) throws AKeyError;

    /**
     * Returns one int per index, whereas native_config takes a byte array and native_getWConfig
     * returns one.
     */
    public native int native_getConfig(long handle, int index) throws AKeyError;

    public native byte[] native_getParams(long handle, int addr) throws AKeyError;

    public native byte[] native_getWConfig(long handle) throws AKeyError;

    /**
     * Called twice per native_wout call, once to check for null and once to write.
     */
    public abstract OutputChannel wout();
}
