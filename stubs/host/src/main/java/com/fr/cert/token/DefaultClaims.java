// Stand-in for the host platform: the claims of a JSON web token, kept in a map.
package com.fr.cert.token;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultClaims extends LinkedHashMap<String, Object> implements Claims {

    private static final long serialVersionUID = 1L;

    public DefaultClaims() {
    }

    public DefaultClaims(Map<String, ?> claims) {
        super(claims);
    }

    @Override
    public String getSubject() {
        Object subject = get(SUBJECT);
        return subject == null ? null : String.valueOf(subject);
    }

    @Override
    public <T> T get(String name, Class<T> type) {
        Object value = get(name);
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Long.class) {
                return type.cast(n.longValue());
            }
            if (type == Integer.class) {
                return type.cast(n.intValue());
            }
            if (type == Double.class) {
                return type.cast(n.doubleValue());
            }
            if (type == java.util.Date.class) {
                return type.cast(new java.util.Date(n.longValue() * 1000L));
            }
        }
        if (!type.isInstance(value)) {
            throw new JwtException("claim " + name + " is not a " + type.getName());
        }
        return type.cast(value);
    }
}
