// Stand-in for Huawei Drive Kit's GenericData (com.huawei.cloud.base.util, not served by any
// registry here): a model object whose fields are also reachable by name.
package com.huawei.cloud.base.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** Fields by name, as the drive service returns them. */
public class GenericData {
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    /** The field value, or null when it is not set. */
    public Object get(String fieldName) {
        return fields.get(fieldName);
    }

    public GenericData set(String fieldName, Object value) {
        fields.put(fieldName, value);
        return this;
    }
}
