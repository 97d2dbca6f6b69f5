/*
 * Three-valued outcome of testing a filter against a row; EMPTY marks a condition with nothing to
 * test, so that combine nodes can leave it out.
 */
package com.solberix.provider.impl.decision.warning.matcher;

public enum MatcherResult {
    FALSE,
    TRUE,
    EMPTY;


    public static boolean isEmpty(MatcherResult accept) {
        return accept == EMPTY;
    }

    public static boolean isNotEmpty(MatcherResult accept) {
        return accept != EMPTY;
    }

    public static boolean isTrue(MatcherResult accept) {
        return accept == TRUE;
    }

    public static boolean isFalse(MatcherResult accept) {
        return accept == FALSE;
    }
}
