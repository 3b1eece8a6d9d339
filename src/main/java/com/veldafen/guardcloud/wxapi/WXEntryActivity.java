/*
 * Receives WeChat Open SDK callbacks. onCreate passes the launching intent, with itself as the
 * IWXAPIEventHandler, to WechatHelper, so SDK events arrive at onReq and onResp. onReq only logs
 * the request as JSON. For type-1 responses, onResp shows a toast on denial, cancel or any other
 * error. On success it posts the auth code to the LiveEventBus key
 * SUBSCRIBER_KEY_WECHAT_AUTH_CODE, then finishes.
 */
package com.veldafen.guardcloud.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.veldafen.guardcloud.utils.GsonManager;
import com.veldafen.guardcloud.utils.ToastUtils;
import com.veldafen.guardcloud.utils.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import wechat.WechatHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public WXEntryActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatHelper.from(this).handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.debug("onReq=" + GsonManager.getInstance().getGson().toJson(req));
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are left untouched and do not finish the activity here.
        if (resp.getType() == 1) {
            // 用户登录获取code
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtils.showLong("用户拒绝授权");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showLong("用户取消登录");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    String code = ((SendAuth.Resp)resp).code;
                    // A null or empty code is posted as an empty string, so subscribers always
                    // receive a non-null String on success.
                    LiveEventBus.get("SUBSCRIBER_KEY_WECHAT_AUTH_CODE").post(TextUtils.isEmpty(code) ? "":code);
                    break;

                default:
                    ToastUtils.showLong("登录失败");
                    break;
            }
            // Closes the activity after every type-1 response, whatever the error code.
            this.finish();
        }
    }
}
