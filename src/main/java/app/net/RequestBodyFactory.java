/*
 * Serializes any object to JSON with the shared Gson instance, logs the text, and wraps it as a
 * UTF-8 JSON request body.
 */
package app.net;

import com.veldafen.guardcloud.utils.GsonManager;
import com.veldafen.guardcloud.utils.LogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class RequestBodyFactory {
    public static RequestBody toJsonBody(Object object) {
        String content = GsonManager.getInstance().getGson().toJson(object);
        LogUtils.debug(String.format("Request params: %s%n", content));
        return RequestBody.create(content, MediaType.parse("application/json;charset=UTF-8"));
    }
}
