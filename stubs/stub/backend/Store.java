/*
 * Part of the backend stand-in (not part of the app): what the app posts, kept in memory by
 * collection name, each record a map with an "id" given on insert.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    private final Map<String, List<Map<String, Object>>> collections = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** Keeps a copy of the record under a new id (unless it has one) and returns that copy. */
    public synchronized Map<String, Object> insert(String collection, Map<String, ?> record) {
        Map<String, Object> copy = new LinkedHashMap<>(record);
        copy.putIfAbsent("id", String.valueOf(ids.incrementAndGet()));
        list(collection).add(copy);
        return copy;
    }

    public synchronized List<Map<String, Object>> list(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** The first record whose field equals the value (compared as text), or null. */
    public synchronized Map<String, Object> find(String collection, String field, Object value) {
        for (Map<String, Object> record : list(collection)) {
            if (String.valueOf(record.get(field)).equals(String.valueOf(value))) return record;
        }
        return null;
    }
}
