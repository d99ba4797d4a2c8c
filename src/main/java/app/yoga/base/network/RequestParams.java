/*
 * Static, unsynchronised buffer shared by every caller: put adds fields and build returns them and
 * resets, so one request's puts and build must finish before the next request's puts begin.
 */
package app.yoga.base.network;

import java.util.HashMap;
import java.util.Map;

/** Gathers one request's form fields. */
public class RequestParams {

    private static Map<String, String> fields = new HashMap<>();

    public static void put(String key, String value) {
        // A repeated key replaces the earlier value.
        fields.put(key, value);
    }

    /** Hands the gathered fields over and starts afresh for the next request. */
    public static Map<String, String> build() {
        Map<String, String> built = fields;
        fields = new HashMap<>();
        return built;
    }
}
