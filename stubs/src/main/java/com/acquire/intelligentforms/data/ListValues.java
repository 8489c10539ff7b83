package com.acquire.intelligentforms.data;

import java.util.Map;

/** Stand-in for the forms server's list values: the key -> text pairs of one list. */
public class ListValues {

    private final Map<String, String> values;

    public ListValues(Map<String, String> p_values) {
        values = p_values;
    }

    public String getValueByKey(String p_key) {
        return values.get(p_key);
    }
}
