// Stand-in for the host platform: the characters that path variables carry encoded, with their encoded form.
package com.fr.decision.webservice.annotation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class EncodeDictionary {

    private static final Map<String, String> SPECIAL_ENCODE_CHARSET;

    static {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("%", "%25");
        map.put("/", "%2F");
        map.put("\\", "%5C");
        map.put("?", "%3F");
        map.put("#", "%23");
        map.put(";", "%3B");
        map.put("&", "%26");
        map.put("+", "%2B");
        map.put(" ", "%20");
        SPECIAL_ENCODE_CHARSET = Collections.unmodifiableMap(map);
    }

    public static Map<String, String> getSpecialEncodeCharSet() {
        return SPECIAL_ENCODE_CHARSET;
    }

    /**
     * Replaces the encoded forms of the special characters by the characters.
     */
    public static String decode(String value) {
        if (value == null || value.indexOf('%') < 0) {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < value.length()) {
            String found = null;
            if (value.charAt(i) == '%') {
                for (Map.Entry<String, String> e : SPECIAL_ENCODE_CHARSET.entrySet()) {
                    if (value.regionMatches(true, i, e.getValue(), 0, e.getValue().length())) {
                        found = e.getKey();
                        i += e.getValue().length();
                        break;
                    }
                }
            }
            if (found == null) {
                sb.append(value.charAt(i++));
            } else {
                sb.append(found);
            }
        }
        return sb.toString();
    }
}
