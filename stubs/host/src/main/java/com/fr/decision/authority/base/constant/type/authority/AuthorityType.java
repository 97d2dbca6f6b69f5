// Stand-in for the host platform: a kind of authority (view, edit, ... or a product's own kinds), by number.
package com.fr.decision.authority.base.constant.type.authority;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthorityType {

    private static final Map<Integer, AuthorityType> TYPES = new ConcurrentHashMap<Integer, AuthorityType>();

    public static final AuthorityType VIEW = fromInteger(1);
    public static final AuthorityType EDIT = fromInteger(2);

    private final int type;

    private AuthorityType(int type) {
        this.type = type;
    }

    /**
     * The one authority type of that number.
     */
    public static AuthorityType fromInteger(int type) {
        AuthorityType found = TYPES.get(type);
        if (found == null) {
            AuthorityType created = new AuthorityType(type);
            found = ((ConcurrentHashMap<Integer, AuthorityType>) TYPES).putIfAbsent(type, created);
            if (found == null) {
                found = created;
            }
        }
        return found;
    }

    public int toInteger() {
        return type;
    }

    @Override
    public String toString() {
        return "AuthorityType(" + type + ")";
    }
}
