/*
 * Two login kinds, each fixed to an integer type code: 1 and 5.
 */
package com.veldafen.guardcloud.config;

public enum AuthLoginEnum {

    WECHAT_LOGIN(1),
    BIND_DEVICE(5);

    private final int type;

    AuthLoginEnum(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
