/*
 * Appends "bi_view" to the platform user key and names PlatformUserKey.KEY as parent, exposing one
 * shared KEY instance.
 */
package com.fr.decision.solberix.data.user.type;

import com.fr.decision.authority.data.extra.ExtendPropertyKey;
import com.fr.decision.authority.data.extra.user.type.PlatformUserKey;

public class BIViewKey extends PlatformUserKey {
    public static final BIViewKey KEY = new BIViewKey();

    public ExtendPropertyKey getParent() {
        return PlatformUserKey.KEY;
    }

    @Override
    public String getKey() {
        return combineKey(super.getKey(), "bi_view");
    }
}
