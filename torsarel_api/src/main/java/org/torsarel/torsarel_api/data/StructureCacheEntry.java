package org.torsarel.torsarel_api.data;

/**
 * A TERRAIN_CACHE entry: the id of the structure that claimed a chunk, and when (in milliseconds).
 */
public class StructureCacheEntry {
    private final String value;
    private final long time;

    public StructureCacheEntry(String value) {
        this.value = value;
        this.time = System.currentTimeMillis();
    }

    public String getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }
}
