/*
 * Builds a key nested under the BI design key: platform key, then "bi_design", then
 * "bi_data_process". getParent answers BIDesignKey.KEY, while getRealParent answers
 * PlatformUserKey.KEY.
 */
package com.fr.decision.solberix.data.user.type;

import com.fr.decision.authority.data.extra.ExtendPropertyKey;
import com.fr.decision.authority.data.extra.user.type.PlatformUserKey;

public class BIDataProcessKey extends BIDesignKey {

    public static final BIDataProcessKey KEY = new BIDataProcessKey();

    @Override
    public ExtendPropertyKey getParent() {
        return BIDesignKey.KEY;
    }

    @Override
    public String getKey() {
        return combineKey(super.getKey(), "bi_data_process");
    }

    public ExtendPropertyKey getRealParent() {
        return PlatformUserKey.KEY;
    }
}
