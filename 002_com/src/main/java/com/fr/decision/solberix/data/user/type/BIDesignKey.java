/*
 * Appends "bi_design" to the platform user key. BIDataAnalysisKey and BIDataProcessKey extend this
 * class, so their keys start from this one.
 */
package com.fr.decision.solberix.data.user.type;

import com.fr.decision.authority.data.extra.ExtendPropertyKey;
import com.fr.decision.authority.data.extra.user.type.PlatformUserKey;

public class BIDesignKey extends PlatformUserKey {

    public static final BIDesignKey KEY = new BIDesignKey();

    public ExtendPropertyKey getParent() {
        return PlatformUserKey.KEY;
    }

    @Override
    public String getKey() {
        return combineKey(super.getKey(), "bi_design");
    }
}
