/*
 * Builds LIKE patterns by adding the SQL wildcard % on the side or sides where other text may
 * appear.
 */
package com.solberix.api.criterion;

/**
 * Where a LIKE pattern matches inside a text.
 */
public enum MatchMode {
    START {
        @Override
        public String toMatchString(String pattern) {
            return pattern + '%';
        }
    },
    END {
        @Override
        public String toMatchString(String pattern) {
            return '%' + pattern;
        }
    },
    ANYWHERE {
        @Override
        public String toMatchString(String pattern) {
            return '%' + pattern + '%';
        }
    };

    /**
     * Only concatenates, with no escaping, so a % or _ already in the pattern keeps its wildcard
     * meaning; for example, ANYWHERE turns ab into %ab%.
     */
    public abstract String toMatchString(String pattern);
}
