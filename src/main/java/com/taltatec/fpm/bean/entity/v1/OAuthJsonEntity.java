/*
 * Extends JsonEntity, so one object holds the code and msg of a reply together with five token
 * strings: accessToken, scope, tokenType, uid and uname. All stay null until set, and the bean
 * neither checks nor combines them; joining tokenType with accessToken is left to the caller.
 */
package com.taltatec.fpm.bean.entity.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class OAuthJsonEntity extends JsonEntity {
    private String accessToken;
    private String scope;
    private String tokenType;
    private String uid;
    private String uname;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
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
