/*
 * Maps a table's grammar check status between its stored form and its page form, and decides
 * validity by one shared rule. Conversion goes through the status name, so each form's getByString
 * picks the matching constant.
 */
package com.solberix.common.grammar.api;

import com.solberix.burger.api.bean.configuration.table.ValidStatusBean;
import com.solberix.spider.common.api.structure.extra.ValidStatus;

/**
 * Reads a table's stored grammar check status. Only a table marked INVALID is invalid; a table
 * never checked (DEFAULT, or no status) counts as valid.
 */
public final class ValidStatusHelper {

    /**
     * No instances; every member is static.
     */
    private ValidStatusHelper() {
    }

    /**
     * Null also counts as valid, because only the INVALID constant fails the reference comparison.
     */
    public static boolean isValid(ValidStatus status) {
        return ValidStatus.INVALID != status;
    }

    /**
     * The same rule for the page form of the status.
     */
    public static boolean isValid(ValidStatusBean status) {
        return ValidStatusBean.INVALID != status;
    }

    /**
     * Stored status to page status, by name; null gives DEFAULT.
     */
    public static ValidStatusBean convert(ValidStatus status) {
        // For example, a stored INVALID status gives the page constant that getByString returns
        // for INVALID's name.
        return null == status ? ValidStatusBean.DEFAULT : ValidStatusBean.getByString(status.getName());
    }

    /**
     * Page status to stored status, by name; null gives DEFAULT.
     */
    public static ValidStatus convert(ValidStatusBean status) {
        return null == status ? ValidStatus.DEFAULT : ValidStatus.getByString(status.getName());
    }
}
