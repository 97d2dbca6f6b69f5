/*
 * Builds the data mining permission key directly under the platform user key, appending
 * "bi_datamining". The private constructor makes KEY the only instance.
 */
package com.fr.decision.solberix.data.user.type;

import com.fr.decision.authority.data.extra.ExtendPropertyKey;
import com.fr.decision.authority.data.extra.user.type.PlatformUserKey;

public class BIDataMiningKey extends PlatformUserKey {

    public static final BIDataMiningKey KEY = new BIDataMiningKey();

    private BIDataMiningKey() {
    }

    public ExtendPropertyKey getParent() {
        return PlatformUserKey.KEY;
    }

    @Override
    public String getKey() {
        return combineKey(super.getKey(), "bi_datamining");
    }
}
