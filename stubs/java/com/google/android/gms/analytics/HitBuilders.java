/** Stand-in for Google Analytics hit builders (AAR only): each builds a hit map with "&t" set. */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    /** Exception hit: "&t"="exception", "&exd" description, "&exf" "1" or "0". */
    public static class ExceptionBuilder {
        private final Map<String, String> map = new LinkedHashMap<>();

        public ExceptionBuilder() {
            map.put("&t", "exception");
        }

        public ExceptionBuilder setDescription(String description) {
            put(map, "&exd", description);
            return this;
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            map.put("&exf", fatal ? "1" : "0");
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(map);
        }
    }

    /** Event hit: "&t"="event", "&ec" category, "&ea" action, "&el" label. */
    public static class EventBuilder {
        private final Map<String, String> map = new LinkedHashMap<>();

        public EventBuilder() {
            map.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            put(map, "&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            put(map, "&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            put(map, "&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(map);
        }
    }

    /** Screen-view hit: "&t"="screenview". */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> map = new LinkedHashMap<>();
            map.put("&t", "screenview");
            return map;
        }
    }

    /** A null value is left out, e.g. an event without a label has no "&el". */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
