/*
 * Builds a v2 call that swaps a card MAC for a new one. token, relaId, the old cardMac and
 * newCardMac go to HttpRequest.getReplaceCardMacV2, and the reply is parsed into a
 * SjRentOptResponeEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjRentOptResponeEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

/**
 * 功能描述：替换卡mac地址接口
 **/
public class HttpCardReplaceRequest extends BaseHttpRequest {
    private final String token;
    private String cardMac;
    private String relaId;
    private String newCardMac;
    /**
     * All four values are Strings, so the compiler cannot catch swapped arguments. cardMac must be
     * the current MAC and newCardMac the replacement, in that order.
     */
    public HttpCardReplaceRequest(String token, String relaId, String cardMac, String newCardMac, OnHttpRequestListener onRequestListener){
        super(onRequestListener);
        this.token = token;
        this.relaId = relaId;
        this.cardMac = cardMac;
        this.newCardMac = newCardMac;
    }
    @Override
    protected RequestCall getRequestCall() {
        return HttpRequest.getReplaceCardMacV2(token,relaId,cardMac,newCardMac);
    }

    @Override
    protected Object onResult(String result) {

        Gson gson = new Gson();
        try {
            // Malformed JSON is printed and yields null.
            return gson.fromJson(result, new TypeToken<SjRentOptResponeEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }
}
