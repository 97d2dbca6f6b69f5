package com.solberix.common.api.provider;

/**
 * The licence side of the platform users: which BI roles a user may take. It is the same thing as
 * {@link com.solberix.foundation.api.provider.FRLicenseProxy}, named here for the dashboard side.
 */
public interface FRLicenseProxy extends com.solberix.foundation.api.provider.FRLicenseProxy {
}
