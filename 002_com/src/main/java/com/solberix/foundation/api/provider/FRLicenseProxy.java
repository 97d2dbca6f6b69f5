/*
 * Contract for testing which BI user tiers a platform user belongs to. The default method builds a
 * WebUserBean from getWebUserType and the user's name.
 */
package com.solberix.foundation.api.provider;

import com.solberix.foundation.api.bean.setting.WebUserBean;
import com.fr.decision.authority.data.User;

public interface FRLicenseProxy {
    boolean isBIViewUser(User user);

    boolean isBIDataAnalysisUser(User user);

    boolean isBIDataProcessUser(User user);

    boolean isBIDataMineUser(User user);

    int getWebUserType(User user);

    default WebUserBean getUserTypeBean(User user) {
        return WebUserBean.create(getWebUserType(user), user.getUserName());
    }
}
