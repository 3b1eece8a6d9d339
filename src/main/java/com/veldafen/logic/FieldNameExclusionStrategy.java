package com.veldafen.logic;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/** Leaves the fields of the given names out of Gson's output. */
public class FieldNameExclusionStrategy implements ExclusionStrategy {

    private final java.util.List<String> names;

    public FieldNameExclusionStrategy(java.lang.String[] a0) {
        names = a0 == null ? java.util.Collections.<String>emptyList() : java.util.Arrays.asList(a0);
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return names.contains(f.getName());
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
