package com.veldafen.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.config.FormItemInfo;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Reads a form's rows from the app's assets: {@code <path>.json}, a JSON array of FormItemInfo. */
public class FormConfigLoader {

    public static List<FormItemInfo> load(android.content.Context a0, String a1) {
        try (InputStreamReader reader = new InputStreamReader(a0.getAssets().open(a1 + ".json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<List<FormItemInfo>>() { }.getType());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("form config " + a1, e);
        }
    }

    public static List<FormItemInfo> loadFormItems(android.content.Context a0, String a1) {
        return load(a0, a1);
    }
}
