/*
 * Sends an image file for OCR. getRequestCall reads the file at imagePath, Base64-encodes the
 * bytes and passes them with the token to HttpRequest.getBaiduOcrHKB. onResult parses the reply
 * into a SjBaiduIDOcrResultEntity.
 */
package com.taltatec.fpm.http.v2;

import com.baidu.aip.ocr.Base64Util;
import com.baidu.aip.ocr.FileUtil;
import com.zhy.http.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltatec.fpm.bean.entity.v2.SjBaiduIDOcrResultEntity;
import com.taltatec.fpm.http.BaseHttpRequest;
import com.taltatec.fpm.http.HttpRequest;
import com.taltatec.fpm.http.OnHttpRequestListener;

public class HttpBaiduOcrHKBRequest extends BaseHttpRequest {
    private String token;
    private String imagePath;

    public HttpBaiduOcrHKBRequest(String imagePath,String token, OnHttpRequestListener onRequestListener) {
        super(onRequestListener);
        this.imagePath=imagePath;
       this.token=token;
    }

    @Override
    protected RequestCall getRequestCall() {
        try {
            // The file is read each time a call is built, not in the constructor. If reading or
            // encoding throws, for example for a missing file, the exception is printed and null
            // is returned instead of a RequestCall.
            byte[] imageBytes = FileUtil.readFileByBytes(imagePath);
            String base64Image = Base64Util.encode(imageBytes);
            return HttpRequest.getBaiduOcrHKB(base64Image,token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Object onResult(String result) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(result, new TypeToken<SjBaiduIDOcrResultEntity>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
