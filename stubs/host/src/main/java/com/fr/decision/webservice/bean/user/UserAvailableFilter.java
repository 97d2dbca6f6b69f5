// Stand-in for the host platform: which users a user list holds by their enabled state.
package com.fr.decision.webservice.bean.user;

import com.fr.decision.authority.data.User;

public enum UserAvailableFilter {
    ALL {
        @Override
        public boolean accept(User user) {
            return true;
        }
    },
    AVAILABLE {
        @Override
        public boolean accept(User user) {
            return user.isEnable();
        }
    },
    FORBIDDEN {
        @Override
        public boolean accept(User user) {
            return !user.isEnable();
        }
    };

    public abstract boolean accept(User user);
}
