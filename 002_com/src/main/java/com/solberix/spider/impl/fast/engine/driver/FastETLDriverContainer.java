/*
 * Ordered registry of drivers searched on a first-match basis: the earliest registered driver
 * whose isMatch accepts an operator is the one returned.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FastETLDriverContainer {
    private final List<FastETLDriver> drivers = new ArrayList<>();

    public void registerDriver(FastETLDriver driver) {
        CollectionUtils.putIfNotNull(drivers, driver);
    }

    public FastETLDriver findDriver(ETLOperator etlOperator) {
        // Scans in registration order, so an earlier driver shadows a later one that matches the
        // same operator; with no match it throws UnsupportedOperationException naming the
        // operator's ETL type.
        return drivers.stream()
                .filter(driver -> driver.isMatch(etlOperator))
                .findFirst()
                .orElseThrow(() -> new UnsupportedOperationException("no match driver for " + etlOperator.getETLType().toString()));
    }
}
