/*
 * Abstract base for row matchers, adding only a no-argument constructor.
 */
package com.solberix.dashboard.impl.helper.result.matcher;

public abstract class AbstractBIResultMatcher implements BIResultRowMatcher {


    public AbstractBIResultMatcher() {
    }
}
