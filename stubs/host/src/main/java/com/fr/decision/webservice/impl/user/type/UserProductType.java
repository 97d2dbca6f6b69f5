// Stand-in for the host platform: a user type of a product (by user type key), with the number of such users
// the licence allows.
package com.fr.decision.webservice.impl.user.type;

import com.fr.decision.authority.data.extra.user.type.PlatformUserKey;
import com.fr.regist.FRCoreContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserProductType {

    private static final Map<String, UserProductType> TYPES = new ConcurrentHashMap<String, UserProductType>();

    private final PlatformUserKey key;
    private volatile boolean noLimitEditOpen = false;

    private UserProductType(PlatformUserKey key) {
        this.key = key;
    }

    public static UserProductType fromKey(PlatformUserKey key) {
        UserProductType type = TYPES.get(key.getKey());
        if (type == null) {
            TYPES.putIfAbsent(key.getKey(), new UserProductType(key));
            type = TYPES.get(key.getKey());
        }
        return type;
    }

    public PlatformUserKey getKey() {
        return key;
    }

    /**
     * How many users of this type the licence allows.
     */
    public int allowMax() {
        return FRCoreContext.getLicense().maxUsers(key.getKey());
    }

    /**
     * Whether the platform lets users of this type be edited without the licence limit (off unless set).
     */
    public boolean isNoLimitEditOpen() {
        return noLimitEditOpen;
    }

    public void setNoLimitEditOpen(boolean noLimitEditOpen) {
        this.noLimitEditOpen = noLimitEditOpen;
    }
}
