package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.data.ListValues;

/** Stand-in for the forms server's named list entity. */
public class FormList {

    private final String name;
    private final ListValues values;

    public FormList(String p_name, ListValues p_values) {
        name = p_name;
        values = p_values;
    }

    public String getName() {
        return name;
    }

    public ListValues getValues() {
        return values;
    }
}
