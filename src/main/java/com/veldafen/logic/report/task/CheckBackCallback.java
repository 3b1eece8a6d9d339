package com.veldafen.logic.report.task;

import android.content.Context;

import com.google.gson.Gson;
import com.veldafen.bean.CollectionPersons;
import com.veldafen.logic.report.upload.UploadCallback;

import java.util.Map;

/**
 * The upload callback of a background check: answers go to the screen like any upload's, with the
 * report's action under "action" and the checked person (the answer's data) under "result", as
 * the screens read them.
 */
public class CheckBackCallback extends UploadCallback {

    public CheckBackCallback(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Object data, int requestType, int status, String result, int subType) {
        // Changes the map in place before super runs, so the screen sees "action" and the parsed
        // person. Data that is not a Map passes through unchanged.
        if (data instanceof Map) {
            Map<String, Object> answer = (Map<String, Object>) data;
            answer.put("action", subType);
            // Only a String result is parsed. It must be a JSON object, or the parser's exception
            // leaves onResponse before super is called.
            if (answer.get("result") instanceof String) {
                answer.put("result", new Gson().fromJson(com.google.gson.JsonParser.parseString((String) answer.get("result"))
                        .getAsJsonObject().get("data"), CollectionPersons.class));
            }
        }
        super.onResponse(data, requestType, status, result, subType);
    }
}
