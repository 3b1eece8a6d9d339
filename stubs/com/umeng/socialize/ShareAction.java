// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * One share. With no platform SDK here, share() hands the text and the web page to Android's share
 * sheet (ACTION_SEND, the platform's name as the subject) and reports the share to the callback as
 * started and done.
 */
public class ShareAction {
    private final Context context;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private UMWeb media;

    public ShareAction(android.content.Context a0) { context = a0; }
    public ShareAction setPlatform(com.umeng.socialize.bean.SHARE_MEDIA a0) { platform = a0; return this; }
    public ShareAction setCallback(UMShareListener a0) { callback = a0; return this; }
    public ShareAction withText(String a0) { text = a0; return this; }
    public ShareAction withMedia(UMWeb a0) { media = a0; return this; }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(platform));
        send.putExtra(Intent.EXTRA_TEXT, media != null ? media.toText() : text);
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Reported as done once the chooser opens, before the user picks a target; onCancel never
        // comes.
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
