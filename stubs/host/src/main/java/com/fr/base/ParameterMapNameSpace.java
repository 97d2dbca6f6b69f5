// Stand-in for the host platform: formula variables taken from a map (names compared ignoring case).
package com.fr.base;

import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.NameSpace;

import java.util.Map;

public class ParameterMapNameSpace implements NameSpace {

    private final Map<String, ?> map;

    private ParameterMapNameSpace(Map<String, ?> map) {
        this.map = map;
    }

    public static ParameterMapNameSpace create(Map<String, ?> map) {
        return new ParameterMapNameSpace(map);
    }

    public Object getVariable(Object name, CalculatorProvider calculator) {
        if (map == null || name == null) {
            return null;
        }
        String key = name.toString();
        if (key.startsWith("$")) {
            key = key.substring(1);
        }
        if (map.containsKey(key)) {
            return map.get(key);
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(key)) {
                return entry.getValue();
            }
        }
        return null;
    }
}
