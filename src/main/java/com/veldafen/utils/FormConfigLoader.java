/*
 * Loads a form's rows from the app assets and parses them with Gson. load is the only method that
 * does the work, and loadFormItems is an alias for it.
 */
package com.veldafen.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.config.FormItemInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Reads a form's rows from the app's assets: {@code <path>.json}, a JSON array of FormItemInfo. */
public class FormConfigLoader {

    public static List<FormItemInfo> load(Context context, String path) {
        // The suffix is always added, so "forms/house" opens the asset "forms/house.json". The
        // reader is closed by try-with-resources.
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(path + ".json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<List<FormItemInfo>>() { }.getType());
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so callers need no
            // IOException handling.
            throw new IllegalStateException("form config " + path, e);
        }
    }

    public static List<FormItemInfo> loadFormItems(Context context, String path) {
        return load(context, path);
    }
}
