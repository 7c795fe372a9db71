/*
 * Holds one parsed response record as a string-keyed map whose values are strings, nested
 * ResultItem objects or lists. Callers fill it with addValue or appendValues and read it back
 * through typed getters that convert on read. Every getter looks the key up directly in the same
 * map, so a missing key yields null, false or 0 and never throws.
 */
package com.brivonex.mobile.datasource.response.result;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 返回结果项：键值对，值为字符串、嵌套的ResultItem或列表
 */
public class ResultItem implements Serializable {

    private static final long serialVersionUID = 7316498172462358231L;

    /**
     * getValues returns this very map, so changes made through it show up in every getter.
     */
    protected Map<String, Object> values = new HashMap<String, Object>();

    public void addValue(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * 0 when the value is missing or no number.
     */
    public int getIntValue(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // For a missing key, String.valueOf(null) gives "null", which fails to parse and so
            // returns 0; a stored " 12 " trims to 12.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBooleanValue(String key) {
        String value = getString(key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * True when the value equals the expected one, e.g. ("ret", "ok").
     */
    public boolean getBooleanValue(String key, String expected) {
        return expected != null && expected.equals(getString(key));
    }

    public ResultItem getItem(String path) {
        Object value = values.get(path);
        return value instanceof ResultItem ? (ResultItem) value : null;
    }

    @SuppressWarnings("rawtypes")
    public List getItems(String path) {
        Object value = values.get(path);
        return value instanceof List ? (List) value : null;
    }

    public void appendValues(ResultItem item) {
        if (item != null) {
            values.putAll(item.getValues());
        }
    }
}
