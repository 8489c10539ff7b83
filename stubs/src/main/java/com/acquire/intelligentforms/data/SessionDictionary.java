package com.acquire.intelligentforms.data;

import com.acquire.intelligentforms.data.util.DataUtility;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.naming.NameNotFoundException;

/**
 * Stand-in for the forms server's session dictionary. Values are kept by path such as
 * Group[2].StartTime[1].Hour, where a segment without [n] means [1]; a data item attribute is kept
 * under path@name.
 */
public class SessionDictionary {

    private final TreeMap<String, Object> entries = new TreeMap<String, Object>();

    public Object getPropertyValue(String p_path) {
        return p_path == null ? null : entries.get(normalise(p_path));
    }

    /** An enum or a CharSequence is stored as its String, as a text data item holds it. */
    public void setPropertyValue(String p_path, Object p_value) throws NameNotFoundException {
        Object value = (p_value instanceof Enum || p_value instanceof CharSequence) ? p_value.toString() : p_value;
        entries.put(normalise(requireName(p_path)), value);
    }

    public void setSecurePropertyValue(String p_path, Object p_value, int p_phase) throws NameNotFoundException {
        setPropertyValue(p_path, p_value);
    }

    public void setDataItemAttributeValue(String p_path, String p_attributeName, Object p_value) throws NameNotFoundException {
        entries.put(normalise(requireName(p_path)) + "@" + p_attributeName, p_value);
    }

    /** The highest instance of the group that holds anything, 0 where none does. */
    public int getLastInstance(String p_groupPath) {
        String prefix = instancePrefix(p_groupPath);
        int last = 0;
        for (String path : entries.subMap(prefix, prefix + Character.MAX_VALUE).keySet()) {
            last = Math.max(last, Integer.parseInt(path.substring(prefix.length(), path.indexOf(']', prefix.length()))));
        }
        return last;
    }

    /** Drops everything held under the group's last instance. */
    public void decrementLastInstanceCount(String p_groupPath) {
        String instance = instancePrefix(p_groupPath) + getLastInstance(p_groupPath) + "]";
        entries.subMap(instance, instance + Character.MAX_VALUE).clear();
    }

    /** Every value and data item attribute, sorted by path. */
    public SortedMap<String, Object> getEntries() {
        return Collections.unmodifiableSortedMap(entries);
    }

    private static String requireName(String p_path) throws NameNotFoundException {
        if (p_path == null) {
            throw new NameNotFoundException("No data item named");
        }
        return p_path;
    }

    private static String instancePrefix(String p_groupPath) {
        String group = normalise(DataUtility.removeEndInstance(p_groupPath));
        return group.substring(0, group.length() - "1]".length());
    }

    private static String normalise(String p_path) {
        StringBuilder path = new StringBuilder();
        for (String segment : p_path.split("\\.")) {
            path.append(path.length() > 0 ? "." : "").append(segment).append(segment.endsWith("]") ? "" : "[1]");
        }
        return path.toString();
    }
}
