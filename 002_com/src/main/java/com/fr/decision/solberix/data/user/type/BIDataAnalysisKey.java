/*
 * Builds a permission key that nests under the BI design key.
 */
package com.fr.decision.solberix.data.user.type;

import com.fr.decision.authority.data.extra.ExtendPropertyKey;
import com.fr.decision.authority.data.extra.user.type.PlatformUserKey;

public class BIDataAnalysisKey extends BIDesignKey {

    public static final BIDataAnalysisKey KEY = new BIDataAnalysisKey();

    @Override
    public ExtendPropertyKey getParent() {
        return BIDesignKey.KEY;
    }

    @Override
    public String getKey() {
        // Yields platform key plus "bi_design" plus "bi_data_analysis". getParent reports
        // BIDesignKey.KEY, but getRealParent skips a level to PlatformUserKey.KEY.
        return combineKey(super.getKey(), "bi_data_analysis");
    }

    public ExtendPropertyKey getRealParent() {
        return PlatformUserKey.KEY;
    }
}
