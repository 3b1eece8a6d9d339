/*
 * Holds the old platform's login: access token and its type, role, client id, user id and user
 * name. TaltaTecAuthorizationUtils.saveAuth builds it from the server's OAuth answer and stores it
 * as JSON.
 */
package com.taltatec.fpm.bean.models.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class UserInfo {
    /**
     * Never empty in a record written by saveAuth, which refuses an answer without a token.
     */
    private String accessToken;
    private String clientId;
    /**
     * Filled from the OAuth scope; isAdminUser compares it with the admin role constant.
     */
    private String role;
    /**
     * saveAuth puts "Bearer" here when the server sends no token type.
     */
    private String tokenType;
    /**
     * saveAuth falls back to the client id when the answer has no uid, and does the same for
     * uname.
     */
    private String uid;
    private String uname;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

}
