/*
 * Groups error codes into nested constant classes by kind: formula errors as eight-digit strings
 * from 61500001 to 61500008, and the self-circle error as the int 61600001.
 */
package com.solberix.base.api.constant;

public class ExceptionConstants {

    public static class ErrorCode {
        /**
         * These codes are Strings, so compare them with equals rather than ==.
         */
        public static class FORMULA_ERROR {
            public static final String COMMON_WRONG_SYNTAX = "61500001";
            public static final String DIS_AGGRESSIVE_FUNCTION_HAS_FIELD_WITH_DETAIL_FILTER = "61500002";
            public static final String AGGRESSIVE_FIELD_STANDING_BESIDES_DIS_AGGRESSIVE_FIELD = "61500003";
            public static final String AGGRESSIVE_FIELD_IN_DEFAULT_AGGRESSIVE_FUNCTION = "61500004";
            public static final String DEFAULT_AGGRESSIVE_FUNCTION_NOT_WITH_ONLY_ONE_CHILD = "61500005";
            public static final String RAPID_CALCULATE_FUNCTION_WITH_NOT_CONSTANT_OPTION = "61500006";
            public static final String RAPID_CALCULATE_FUNCTION_WITH_NOT_AGGRESSIVE_PARAM = "61500007";
            public static final String AGG_MIXED_DIS_AGG = "61500008";

        }

        /**
         * Unlike the formula codes this one is an int; SelfCircleInfiniteLoopException returns it
         * from getErrorCode.
         */
        public static class SELF_CIRCLE_ERROR {
            public static final int SELF_CIRCLE_INFINITE_LOOP = 61600001;
        }
    }
}
