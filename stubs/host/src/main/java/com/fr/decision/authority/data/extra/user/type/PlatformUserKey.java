// Stand-in for the host platform: the root of the user type keys.
package com.fr.decision.authority.data.extra.user.type;

import com.fr.decision.authority.data.extra.ExtendPropertyKey;

public class PlatformUserKey extends ExtendPropertyKey {

    public static final PlatformUserKey KEY = new PlatformUserKey();

    protected PlatformUserKey() {
    }

    @Override
    public String getKey() {
        return "platform_user";
    }
}
