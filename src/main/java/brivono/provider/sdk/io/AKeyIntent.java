/*
 * Declares custom broadcast action names for Android Intents, and the two extra keys ("state",
 * "type") that go with the device plug action.
 */
package brivono.provider.sdk.io;

public class AKeyIntent {
    public static final String ACTION_BATTERY_LEVEL_LOW = "com.brivono.akey.BATTERY_LEVEL_LOW"; //电量低广播
    public static final String ACTION_CALL_STATE_RINGING = "com.brivono.akey.CALL_STATE_RINGING"; //电话来电广播
    public static final String ACTION_TASK_STOPED = "com.brivono.akey.TASK_STOPED"; //任务停止广播
    public static final String ACTION_DEVICE_PLUG = "com.brivono.akey.ACTION_DEVICE_PLUG"; //设备插拔广播

    public static final String EXTRA_DEVICE_STATE = "state"; //设备插拔状态
    public static final String EXTRA_DEVICE_TYPE = "type"; //设备类型
}
