/*
 * Standard spider exception with a fixed error code and a localized message that is looked up
 * once, when the class loads.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.StandardSpiderException;
import com.fr.locale.InterProviderFactory;

public class DSMedianDistinctException extends StandardSpiderException {

    private static final String msgTag = InterProviderFactory.getProvider().getLocText("BI-Spider-Dashboard-Distinct-Median");

    public DSMedianDistinctException() {
        super(61300420, msgTag);
        setErrorCode(61300420);
    }
}
