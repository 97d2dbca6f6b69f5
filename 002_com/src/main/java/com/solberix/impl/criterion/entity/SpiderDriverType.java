/*
 * A single enum constant is the only driver type here, and getName always returns the fixed text
 * SPIDER.
 */
package com.solberix.impl.criterion.entity;

import com.solberix.base.driver.DriverType;

/**
 * The driver type of tables stored in the spider engine.
 */
public enum SpiderDriverType implements DriverType {
    TYPE;

    @Override
    public String getName() {
        return "SPIDER";
    }
}
