/*
 * Enum singleton that holds the current license proxy, and it starts with the default
 * implementation. registerProxy replaces the proxy, and after clear getProxy returns null until
 * another proxy is registered.
 */
package com.solberix.foundation.api.provider;

import com.fr.common.annotations.Careful;

@Careful
public enum UserTypeManager {
    /**
     * 唯一实例
     */
    INSTANCE;

    private FRLicenseProxy frLicenseProxy;

    {
        frLicenseProxy = new DefaultFRLicenseProxy();
    }

    public FRLicenseProxy getProxy() {
        return frLicenseProxy;
    }

    public void registerProxy(FRLicenseProxy frLicenseProxy) {
        this.frLicenseProxy = frLicenseProxy;
    }

    public void clear() {
        this.frLicenseProxy = null;
    }
}
