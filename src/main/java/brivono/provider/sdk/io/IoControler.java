/*
 * Process-wide entry point to the IO module. getInstance stores the context in a static field,
 * then creates the single instance once and runs IoInitializer.init. The comm config and comm
 * controller are created lazily, and the controller is built from the config. The remaining
 * methods are factories for sessions, tokens, Bluetooth managers, the device manager and PIN
 * crypt.
 */
package brivono.provider.sdk.io;

import android.content.Context;

import core.impl.device.DeviceManager;
import core.impl.io.CommControler;
import core.impl.io.IoInitializer;
import core.impl.io.comm.bluetooth.BtManager;
import core.impl.io.comm.bluetooth.ble.BleManager;

import brivono.provider.sdk.comm.ICommControler;
import brivono.provider.sdk.device.IDeviceManager;
import brivono.provider.sdk.util.Config;

/**
 * 此类是IO模块的默认实现
 */
public final class IoControler {

    /**
     * Overwritten by every getInstance call. newBSession, newToken, getIPinCrypt and the lazy
     * getters all use its latest value.
     */
    public static Context context;

    public static IoControler instance;

    public CommControler commControler;

    public brivono.provider.sdk.comm.ICommConfig commConfig;

    /**
     * Reads the static context, so that context must be assigned first. getInstance does this
     * before construction.
     */
    public IoControler(){
        Config.init(context);
    }

    public static synchronized IoControler getInstance(Context context) {
        // The context is replaced even when the instance already exists, so later factory calls
        // use the newest context.
        IoControler.context = context;
        if (instance == null) {
            instance = new IoControler();
            IoInitializer.init(IoControler.context);
        }
        return instance;
    }

    /**
     * 获取配置信息
     */
    public brivono.provider.sdk.comm.ICommConfig getCommConfig() {
        // Built once on first use and reused. getCommControler passes this same object to the
        // controller it creates.
        if (this.commConfig == null) {
            this.commConfig = new core.impl.io.CommConfig(context);
        }
        return this.commConfig;
    }

    /**
     * 获取通道控制器
     */
    public ICommControler getCommControler() {
        // Created on first call with the current static context. Later calls return it even if the
        // context has since changed.
        if (this.commControler == null) {
            this.commControler = new CommControler(context, getCommConfig());
        }
        return this.commControler;
    }

    public ISession newSession(IComm comm) throws AKeyException {
        return new core.impl.io.session.Session(comm);
    }

    public ISession newBSession(IComm comm) throws AKeyException {
        return new core.impl.io.session.BSession(context, comm);
    }

    /**
     * Uses the context argument directly, not the stored static one.
     */
    public IBleManager getBLEManager(Context context) throws UnsuportedCommException {
        return BleManager.getInstance(context);
    }

    public IBtManager getBtManager(Context context) throws UnsuportedCommException {
        return BtManager.getInstance(context);
    }

    public IToken newToken(ISession session) {
        return new core.impl.io.token.Token(context, session);
    }

    /**
     * 获取设备管理器，可以管理、获取当前设备
     */
    public static IDeviceManager getDeviceManager(Context context){
        return DeviceManager.getInstance(context);
    }
    
    public IPinCrypt getIPinCrypt() {
        return core.impl.io.crypt.PinCrypt.getInstance(context);
    }
    
    
}
