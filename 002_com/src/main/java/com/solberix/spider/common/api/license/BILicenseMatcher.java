/*
 * Implementations return whether this node is granted access and, if not, why.
 */
package com.solberix.spider.common.api.license;

import com.solberix.spider.common.api.license.message.AccessBILicenseMessage;

/**
 * Tells whether this engine node may run under the licence.
 */
public interface BILicenseMatcher {

    AccessBILicenseMessage match();
}
