/*
 * Changes only the no-authority string case: the value's text goes through
 * FineAuthEncryptManager.encrypt instead of being masked, and null stays null. getDataObject is
 * inherited, so the object form still returns "***".
 */
package com.solberix.dashboard.impl.transform.strategy;

import com.solberix.dashboard.api.widget.helper.FineAuthEncryptManager;

public class AuthorityEncryptStrategy extends AuthorityDataStrategy {

    AuthorityEncryptStrategy(boolean authority) {
        super(authority);
    }

    @Override
    public String getDataString(Object data) {
        if (isAuthority()) {
            return super.getDataString(data);
        } else {
            return data == null ? null : FineAuthEncryptManager.encrypt(data.toString());
        }
    }
}
