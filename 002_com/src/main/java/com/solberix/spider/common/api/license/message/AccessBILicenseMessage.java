/*
 * Immutable result of BILicenseMatcher.match: the no-argument constructor grants access with an
 * empty message, and the two-argument one carries a denial and its reason.
 */
package com.solberix.spider.common.api.license.message;

/**
 * The answer of a licence match: whether access is granted and why not.
 */
public class AccessBILicenseMessage {
    private final boolean access;
    private final String message;

    /**
     * Access granted.
     */
    public AccessBILicenseMessage() {
        this(true, "");
    }

    public AccessBILicenseMessage(boolean access, String message) {
        this.access = access;
        this.message = message;
    }

    public boolean isAccess() {
        return access;
    }

    public String getMessage() {
        return message;
    }
}
