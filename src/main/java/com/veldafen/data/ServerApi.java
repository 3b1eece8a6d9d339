/*
 * Sends form-encoded POSTs to the configured server and turns the login reply into the
 * state/result map. login builds the form, post returns the raw body text or null, and Gson parses
 * it; on success LocationHelper receives the name, credentials, token and user before the map is
 * filled. post reads the token LocationHelper holds, so calls made after a successful login carry
 * it in a "token" header. logout posts first, while that token is still stored, and then clears
 * the login. One instance is kept and rebuilt when called with a context of another application
 * context.
 */
package com.veldafen.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.veldafen.api.ApiConfig;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LoginResult;
import com.veldafen.logic.LocationHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The older login's calls to the server (api/login, api/logout), answering with a map of "state"
 * (the server accepted them) and "result": a {@link LoginResult} on success, an {@link ErrorResult}
 * otherwise. An empty map means the server could not be reached.
 */
public class ServerApi {

    private static ServerApi instance;

    private final Context context;

    private ServerApi(Context context) {
        // Keeps the application context when there is one, so the single instance does not hold on
        // to an activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized ServerApi getInstance(Context context) {
        // A call whose application context differs from the stored one replaces the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ServerApi(context);
        }
        return instance;
    }

    public Map<String, Object> login(String username, String password) {
        Map<String, Object> answer = new HashMap<String, Object>();
        // Both values are URL-encoded, so an & or = inside a password cannot split the form; a
        // null value is sent empty.
        String text = post("login", "username=" + encode(username) + "&password=" + encode(password));
        // No body (no connection, no stream, any I/O failure) leaves the map empty, without a
        // "state" key.
        if (text == null) {
            return answer;
        }
        Gson gson = new Gson();
        LoginResult result;
        try {
            result = gson.fromJson(text, LoginResult.class);
        } catch (JsonParseException e) {
            // A body that is not JSON also gives the empty map.
            return answer;
        }
        // Success needs both the flag and the user data, so a reply with success true but no data
        // counts as refused.
        boolean state = result != null && result.getSuccess() && result.getData() != null;
        answer.put("state", state);
        if (state) {
            // The helper is filled before the result is put, so a caller reading the map finds the
            // login already saved.
            LocationHelper helper = LocationHelper.getInstance(context);
            helper.setUserName(username);
            helper.saveCredentials(new LocationHelper.Credentials(username, password));
            helper.setToken(result.getToken());
            helper.setUser(result.getData());
            helper.setLoggedIn(true);
            answer.put("result", result);
        } else {
            // On refusal the same text is parsed again, as an ErrorResult, so the caller can read
            // the server's error fields.
            answer.put("result", gson.fromJson(text, ErrorResult.class));
        }
        return answer;
    }

    public void logout() {
        // The reply is ignored; the local login is cleared even when the post fails.
        post("logout", "");
        LocationHelper.getInstance(context).clearLogin();
    }

    /**
     * Returns the body text or null; the address is the server URL, then API_PATH, then the name,
     * e.g. "login".
     */
    private String post(String name, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ApiConfig.getInstance(context).getServerUrl()
                    + ApiConfig.API_PATH + name).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The header goes out only when a non-empty token is stored, so before the first login
            // none is sent.
            String token = LocationHelper.getInstance(context).getToken();
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("token", token);
            }
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            // A status of 400 or more reads the error stream, so an error reply's body still
            // reaches the caller for parsing.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            // There is no error stream when the server sent no body.
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            in.close();
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is reported as null, the same as an empty reply.
            return null;
        } finally {
            // Runs on every path, including the early return and the exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) {
        try {
            // For example "a b&c" becomes "a+b%26c"; null is encoded as an empty string.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
