package com.veldafen.utils;

public class InitHelper {

    private static InitHelper instance;

    private final android.content.Context context;

    private InitHelper(android.content.Context context) {
        this.context = context;
    }

    public static com.veldafen.utils.InitHelper getInstance(android.content.Context a0) {
        if (instance == null) {
            instance = new InitHelper(a0.getApplicationContext() == null ? a0 : a0.getApplicationContext());
        }
        return instance;
    }

    public void init(android.content.Context a0) { com.veldafen.api.ApiConfig.getInstance(a0).load(true); }
}
