/*
 * Accepts a package id when the package cell reports that the package exists. Any exception during
 * the lookup is treated as not accepted.
 */
package com.solberix.widget.spider.impl.relay;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.widget.api.relay.PackageRelayStrategy;

public class SpiderPackageRelayStrategy implements PackageRelayStrategy {
    @Override
    public boolean accept(String packageId) {
        try {
            return SpiderCellCreator.getCellProvider().packageCell().isPackageExist(packageId);
        } catch (Exception e) {
            return false;
        }
    }
}
