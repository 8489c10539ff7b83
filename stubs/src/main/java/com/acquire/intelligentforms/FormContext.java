package com.acquire.intelligentforms;

import com.acquire.intelligentforms.data.ListValues;
import com.acquire.intelligentforms.entities.FormList;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the forms server's form context: holds the project's lists by name. */
public class FormContext extends ContextObject {

    private final Map<String, FormList> lists = new HashMap<String, FormList>();

    public void addList(FormList p_list) {
        lists.put(p_list.getName(), p_list);
    }

    public Object getEntity(String p_name, Class<?> p_type) {
        return lists.get(p_name);
    }

    public ListValues getListValues(FormList p_list, Object p_filter, String p_languageMapAlias) {
        return p_list.getValues();
    }
}
