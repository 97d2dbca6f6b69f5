/*
 * Enum singleton holding a replaceable FRLicenseProxy, preset to DefaultFRLicenseProxy;
 * registerProxy swaps it and clear sets it to null, so getProxy returns null until another proxy
 * is registered.
 */
package com.solberix.dashboard.api;

import com.solberix.common.api.provider.FRLicenseProxy;
import com.solberix.dashboard.impl.DefaultFRLicenseProxy;

public enum UserTypeManager {
    INSTANCE;

    private FRLicenseProxy frLicenseProxy = new DefaultFRLicenseProxy();

    public FRLicenseProxy getProxy() {
        return frLicenseProxy;
    }

    public void registerProxy(FRLicenseProxy frLicenseProxy) {
        this.frLicenseProxy = frLicenseProxy;
    }

    public void clear() {
        frLicenseProxy = null;
    }
}
