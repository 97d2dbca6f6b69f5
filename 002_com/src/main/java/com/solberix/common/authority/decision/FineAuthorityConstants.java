/*
 * Holds the localization key looked up when a user cannot be found.
 */
package com.solberix.common.authority.decision;

public class FineAuthorityConstants {
    public static final String UNKNOWN_USER_TEXT = "BI-Unknown_User";
}
