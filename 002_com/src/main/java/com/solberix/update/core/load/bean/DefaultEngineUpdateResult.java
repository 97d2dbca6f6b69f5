/*
 * Concrete engine update result whose type() always reports the tag held in TYPE.
 */
package com.solberix.update.core.load.bean;

public class DefaultEngineUpdateResult extends AbstractEngineUpdateResult {
    public static final String TYPE = "default";
    @Override
    public String type() {
        return TYPE;
    }
}
