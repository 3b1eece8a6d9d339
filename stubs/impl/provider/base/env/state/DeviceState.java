/*
 * Stand-in for the vendor's phone-state check before a key task: the phone is abnormal for a key
 * on the audio link while a call holds the audio.
 */
package impl.provider.base.env.state;

import android.content.Context;
import android.media.AudioManager;

public class DeviceState {
    private static volatile boolean abnormal;

    public static void prepare(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = am != null ? am.getMode() : AudioManager.MODE_NORMAL;
        abnormal = mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    public static boolean isAbnormal() {
        return abnormal;
    }
}
