/*
 * Decides a platform user's BI role from the extra-property keys on the user and from the
 * per-product license limits. An explicit key wins; without one, a role is inferred from whether a
 * product type is unlimited. The public checks turn any exception into false, and getWebUserType
 * ranks the roles into a numeric code.
 */
package com.solberix.dashboard.impl;

import com.solberix.common.api.provider.FRLicenseProxy;
import com.fr.decision.authority.data.User;
import com.fr.decision.authority.data.extra.ExtraPropertyKey;
import com.fr.decision.authority.data.extra.user.type.PlatformUserKey;
import com.fr.decision.solberix.data.user.type.BIDataAnalysisKey;
import com.fr.decision.solberix.data.user.type.BIDataMiningKey;
import com.fr.decision.solberix.data.user.type.BIDataProcessKey;
import com.fr.decision.solberix.data.user.type.BIViewKey;
import com.fr.decision.webservice.impl.user.type.UserProductType;
import com.fr.log.FineLoggerFactory;

import java.util.Map;

public class DefaultFRLicenseProxy implements FRLicenseProxy {
    public DefaultFRLicenseProxy() {
    }

    @Override
    public boolean isBIViewUser(User user) {
        try {
            Map<ExtraPropertyKey, Object> keyObjectMap = this.getExtraPropertyKeyObjectMap(user);
            return this.isBIViewUser(keyObjectMap);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    @Override
    public boolean isBIDataAnalysisUser(User user) {
        try {
            Map<ExtraPropertyKey, Object> keyObjectMap = this.getExtraPropertyKeyObjectMap(user);
            return this.isBIDataAnalysisUser(keyObjectMap);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    @Override
    public boolean isBIDataProcessUser(User user) {
        try {
            Map<ExtraPropertyKey, Object> keyObjectMap = this.getExtraPropertyKeyObjectMap(user);
            return this.isBIDataProcessUser(keyObjectMap);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    @Override
    public boolean isBIDataMineUser(User user) {
        try {
            Map<ExtraPropertyKey, Object> keyObjectMap = this.getExtraPropertyKeyObjectMap(user);
            return this.isBIDataMineUser(keyObjectMap);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * Process outranks analysis, so a user with both keys gets 2 and analysis alone gets 1.
     * Anything else, including a check that failed, gives 0.
     */
    @Override
    public int getWebUserType(User user) {
        if (this.isBIDataProcessUser(user)) {
            return 2;
        } else {
            return this.isBIDataAnalysisUser(user) ? 1 : 0;
        }
    }

    /**
     * A product counts as unlimited when its maximum allowed users is zero or less and the
     * no-limit edit switch is off. For example, allowMax 0 with the switch off gives true, and
     * allowMax 5 gives false.
     */
    private boolean isNoLimit(PlatformUserKey key) {
        UserProductType type = UserProductType.fromKey(key);
        return type.allowMax() <= 0 && !type.isNoLimitEditOpen();
    }

    private Map<ExtraPropertyKey, Object> getExtraPropertyKeyObjectMap(User user) {
        return user.getExtraPropertyMap();
    }

    /**
     * && binds tighter than ||, so a view key alone is enough. Without one, the user needs neither
     * a process key nor an analysis key, the analysis product must be limited, and the view
     * product must be unlimited.
     */
    private boolean isBIViewUser(Map<ExtraPropertyKey, Object> keyObjectMap) {
        return keyObjectMap.containsKey(BIViewKey.KEY) || !keyObjectMap.containsKey(BIDataProcessKey.KEY) && !keyObjectMap.containsKey(BIDataAnalysisKey.KEY) && !this.isNoLimit(BIDataAnalysisKey.KEY) && this.isNoLimit(BIViewKey.KEY);
    }

    /**
     * Example: an empty property map with analysis unlimited returns true here. The view check
     * returns false for the same map because it requires analysis to be limited, so getWebUserType
     * gives 1.
     */
    private boolean isBIDataAnalysisUser(Map<ExtraPropertyKey, Object> keyObjectMap) {
        return keyObjectMap.containsKey(BIDataAnalysisKey.KEY) || !keyObjectMap.containsKey(BIDataProcessKey.KEY) && !keyObjectMap.containsKey(BIViewKey.KEY) && this.isNoLimit(BIDataAnalysisKey.KEY);
    }

    private boolean isBIDataProcessUser(Map<ExtraPropertyKey, Object> keyObjectMap) {
        return keyObjectMap.containsKey(BIDataProcessKey.KEY);
    }

    private boolean isBIDataMineUser(Map<ExtraPropertyKey, Object> keyObjectMap) {
        return keyObjectMap.containsKey(BIDataMiningKey.KEY);
    }
}
