/*
 * Exception for a table marked illegal; the constructors choose between the bare localized text,
 * that text plus tags, or only a wrapped exception.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * 表被标记为非法的异常
 */
public class IllegalTableMarkedException extends EngineException {

    private static final String mag = InterProviderFactory.getProvider().getLocText("BI-Spider_Exception_IllegalTable_Marked");

    public IllegalTableMarkedException() {
        super(mag);
    }

    /**
     * The tags follow a colon, so tags "t1" yields the localized text followed by ":t1".
     */
    public IllegalTableMarkedException(String tags) {
        super(mag + ":" + tags);
    }

    public IllegalTableMarkedException(Exception e) {
        super(e);
    }
}
