/*
 * Describes one config entry (its value class, comment, default and numeric min and max), fixed in
 * the constructor and read through public final fields.
 */
package org.torsarel.torsarel_api.data;

public class ConfigParam {
    public final Class<?> type;
    public final String comment;
    public final Object defaultValue;
    public final Number min;
    public final Number max;

    public ConfigParam(
            Class<?> type,
            String comment,
            Object defaultValue,
            Number min,
            Number max
    ) {
        this.type = type;
        this.comment = comment;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }
}
