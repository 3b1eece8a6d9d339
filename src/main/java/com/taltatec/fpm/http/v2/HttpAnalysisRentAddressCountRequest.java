/*
 * Fetches the v2 rent analysis count for a comm id and keyword through
 * HttpRequest.getRentAnalysisCountV2, then parses the reply into a SjResponseEntity.
 */
package com.taltatec.fpm.http.v2;

import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjResponseEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpAnalysisRentAddressCountRequest extends BaseHttpRequest {

    private final String token;
    /**
     * commId and keyword are forwarded as given, without the null-to-empty substitution that the
     * rent count requests apply to their filters.
     */
    private String commId;
    private String keyword;

    public HttpAnalysisRentAddressCountRequest(String token, String commId, String keyword,
                                               OnHttpRequestListener onRequestListener) {

        super(onRequestListener);
        this.token = token;
        this.commId = commId;
        this.keyword = keyword;
    }

    @Override
    protected RequestCall getRequestCall() {

        return HttpRequest.getRentAnalysisCountV2(token, commId, keyword);
    }

    @Override
    protected Object onResult(String result) {

        Gson gson = new Gson();
        try {
            // Any exception during parsing, not only JsonSyntaxException, is printed and gives a
            // null result.
            return gson.fromJson(result, new TypeToken<SjResponseEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
