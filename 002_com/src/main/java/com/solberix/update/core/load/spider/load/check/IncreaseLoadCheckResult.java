/*
 * Carries the outcome of an incremental-load field check: a pass flag plus a localized error
 * message. Instances come only from the static factories, so every failing result carries one of
 * three localized messages, and a passing result carries an empty one. The message is resolved
 * through the locale provider when the result is created, not when it is read. Equality and hash
 * code cover both the flag and the message.
 */
package com.solberix.update.core.load.spider.load.check;

import com.fr.locale.InterProviderFactory;
import com.fr.stable.AssistUtils;

public class IncreaseLoadCheckResult {
    private boolean check;
    private String errorMsg;

    /**
     * Private so that the factories below are the only way to build a result; that keeps each flag
     * and message paired as the factories define.
     */
    private IncreaseLoadCheckResult(boolean check, String errorMsg) {
        this.check = check;
        this.errorMsg = errorMsg;
    }

    public static IncreaseLoadCheckResult createCheckTrue() {
        // A passing result uses the empty string rather than null, so callers can read getErrorMsg
        // without a null check.
        return new IncreaseLoadCheckResult(true, "");
    }

    public static IncreaseLoadCheckResult createFieldEmptyFalse() {
        return new IncreaseLoadCheckResult(false, getFieldIsEmpty());
    }

    /**
     * The fields string is passed as the single argument to the localized template, so the caller
     * formats any list of names into that one string.
     */
    public static IncreaseLoadCheckResult createFieldTypeNotMatchFalse(String fields) {
        return new IncreaseLoadCheckResult(false, getFieldTypeNotMatch(fields));
    }

    public static IncreaseLoadCheckResult createFieldNotFoundFalse(String fields) {
        return new IncreaseLoadCheckResult(false, getFieldNotFound(fields));
    }

    private static String getFieldIsEmpty() {
        return InterProviderFactory.getProvider().getLocText("BI-Spider-Increase_Field_Is_Empty");
    }

    private static String getFieldTypeNotMatch(String fields) {
        return InterProviderFactory.getProvider().getLocText("BI-Spider-Increase_Field_Type_Is_Not_Match", new String[]{fields});
    }

    private static String getFieldNotFound(String fields) {
        return InterProviderFactory.getProvider().getLocText("BI-Spider-Increase_Field_Not_Found", new String[]{fields});
    }


    public boolean isCheck() {
        return check;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Two results are equal only when both the flag and the message match, so two failures built
     * from different field strings are not equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof IncreaseLoadCheckResult
                && AssistUtils.equals(this.check, ((IncreaseLoadCheckResult) o).check)
                && AssistUtils.equals(this.errorMsg, ((IncreaseLoadCheckResult) o).errorMsg);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{check, errorMsg});
    }
}
