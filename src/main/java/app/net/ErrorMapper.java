/*
 * Turns common network and parsing exceptions into Throwables with short user-facing messages,
 * keeping the original as the cause.
 */
package app.net;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public abstract class ErrorMapper {
    public static Throwable toReadableError(Throwable error) {
        // JSON failures from either org.json or Gson are checked first and share one message.
        // Other types are tested in order, and unmatched errors, including null, are returned
        // unchanged.
        if (!(error instanceof JSONException) && !(error instanceof JsonParseException)) {
            if (error instanceof ConnectException) {
                return new Throwable("连接失败", error);
            } else if (error instanceof SSLException) {
                return new Throwable("证书验证失败", error);
            } else if (error instanceof ConnectTimeoutException) {
                return new Throwable("连接超时", error);
            } else if (error instanceof SocketTimeoutException) {
                // Connect and socket timeouts get the same message; only the cause still tells
                // them apart.
                return new Throwable("连接超时", error);
            }
            return error;
        }
        return new Throwable("JSON解析错误", error);
    }
}
