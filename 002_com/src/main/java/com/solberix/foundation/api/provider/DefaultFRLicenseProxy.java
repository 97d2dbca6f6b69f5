/*
 * Sorts a platform user into BI product tiers by checking which keys appear in the user's extra
 * property map, and falls back on each tier's seat settings when no key is present. Each public
 * check reads the map and passes it to a private predicate of the same name. Any exception,
 * including the one a null user raises, is logged and the check returns false. getWebUserType
 * turns the checks into an integer, and data processing takes precedence over data analysis.
 */
package com.solberix.foundation.api.provider;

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


    @Override
    public boolean isBIViewUser(User user) {
        // The map is read and the tier is resolved inside the try, so a failure from either one is
        // caught here.
        try {
            Map<ExtraPropertyKey, Object> keyObjectMap = getExtraPropertyKeyObjectMap(user);
            return isBIViewUser(keyObjectMap);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean isBIDataAnalysisUser(User user) {
        try {
            Map<ExtraPropertyKey, Object> keyObjectMap = getExtraPropertyKeyObjectMap(user);
            return isBIDataAnalysisUser(keyObjectMap);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean isBIDataProcessUser(User user) {
        try {
            Map<ExtraPropertyKey, Object> keyObjectMap = getExtraPropertyKeyObjectMap(user);
            return isBIDataProcessUser(keyObjectMap);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean isBIDataMineUser(User user) {
        try {
            Map<ExtraPropertyKey, Object> keyObjectMap = getExtraPropertyKeyObjectMap(user);
            return isBIDataMineUser(keyObjectMap);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return false;
    }

    /**
     * Returns 2 for a process user, 1 for an analysis user, and 0 otherwise. A user with both the
     * process key and the analysis key gets 2 because process is checked first. Each check reads
     * the map again.
     */
    @Override
    public int getWebUserType(User user) {
        if (isBIDataProcessUser(user)) {
            return 2;
        }
        if (isBIDataAnalysisUser(user)) {
            return 1;
        }
        return 0;
    }

    /**
     * True when the tier's product type has no positive maximum and its unlimited-edit switch is
     * off. For example, allowMax 0 with the switch off gives true, and allowMax 5 gives false.
     */
    private boolean isNoLimit(PlatformUserKey key) {
        UserProductType type = UserProductType.fromKey(key);
        return type.allowMax() <= 0 && !type.isNoLimitEditOpen();
    }

    private Map<ExtraPropertyKey, Object> getExtraPropertyKeyObjectMap(User user) {
        return user.getExtraPropertyMap();
    }

    /**
     * Holding the view key is enough. A user with none of the three keys falls back to view only
     * when the analysis tier fails isNoLimit and the view tier passes it.
     */
    private boolean isBIViewUser(Map<ExtraPropertyKey, Object> keyObjectMap) {
        return keyObjectMap.containsKey(BIViewKey.KEY) ||
                (!keyObjectMap.containsKey(BIDataProcessKey.KEY) && !keyObjectMap.containsKey(BIDataAnalysisKey.KEY) && !isNoLimit(BIDataAnalysisKey.KEY) && isNoLimit(BIViewKey.KEY));
    }

    /**
     * Holding the analysis key is enough. A user with neither the process key nor the view key
     * falls back to analysis when the analysis tier passes isNoLimit, so this fallback and the
     * view fallback never hold for the same user.
     */
    private boolean isBIDataAnalysisUser(Map<ExtraPropertyKey, Object> keyObjectMap) {
        return keyObjectMap.containsKey(BIDataAnalysisKey.KEY) ||
                (!keyObjectMap.containsKey(BIDataProcessKey.KEY) && !keyObjectMap.containsKey(BIViewKey.KEY) && isNoLimit(BIDataAnalysisKey.KEY));
    }

    /**
     * Only an explicit process key counts; this tier has no fallback.
     */
    private boolean isBIDataProcessUser(Map<ExtraPropertyKey, Object> keyObjectMap) {
        return keyObjectMap.containsKey(BIDataProcessKey.KEY);
    }

    private boolean isBIDataMineUser(Map<ExtraPropertyKey, Object> keyObjectMap) {
        return keyObjectMap.containsKey(BIDataMiningKey.KEY);
    }
}
