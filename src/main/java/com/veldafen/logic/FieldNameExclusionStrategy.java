/*
 * A Gson exclusion rule that matches only on a field's simple name, across every class, so a
 * listed name such as id is left out wherever it appears.
 */
package com.veldafen.logic;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Leaves the fields of the given names out of Gson's output. */
public class FieldNameExclusionStrategy implements ExclusionStrategy {

    private final List<String> names;

    public FieldNameExclusionStrategy(String[] fieldNames) {
        // A null array excludes nothing. Arrays.asList wraps the caller's array without copying
        // it, so later writes to that array change which names are excluded.
        names = fieldNames == null ? Collections.<String>emptyList() : Arrays.asList(fieldNames);
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return names.contains(f.getName());
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // Whole classes are never skipped; only fields are filtered.
        return false;
    }
}
