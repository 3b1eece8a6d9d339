/*
 * Holds one lazily created WeChat open SDK API object and sends authorization login requests
 * through it. getApi and from create the object on first use. sendAuthRequest reads the field
 * directly, so init or getApi must have run before it is called.
 */
package wechat;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台：授权登录
 */
public final class WechatHelper {
    /**
     * The app's WeChat app id is not in the sources; with none given the API is created unregistered.
     */
    public static final String APP_ID = System.getProperty("guardcloud.wechat.appid", "");

    private static IWXAPI api;

    private WechatHelper() {
    }

    public static void init(Context context) {
        // With an empty APP_ID, null is passed as the app id and the registration below is
        // skipped. The final true asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), TextUtils.isEmpty(APP_ID) ? null : APP_ID, true);
        if (!TextUtils.isEmpty(APP_ID)) {
            api.registerApp(APP_ID);
        }
    }

    public static IWXAPI getApi(Context context) {
        if (api == null) {
            init(context);
        }
        return api;
    }

    public static IWXAPI from(Context context) {
        return getApi(context);
    }

    public static void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds serves as the request's state value.
        req.state = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }
}
