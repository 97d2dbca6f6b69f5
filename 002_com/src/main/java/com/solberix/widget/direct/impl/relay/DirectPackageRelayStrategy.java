/*
 * Accepts a package id when a new DirectWidgetCellProvider's package cell finds the package
 * without authority checks; any exception from that lookup yields false.
 */
package com.solberix.widget.direct.impl.relay;

import com.solberix.widget.api.relay.PackageRelayStrategy;
import com.solberix.widget.direct.impl.provider.DirectWidgetCellProvider;

public class DirectPackageRelayStrategy implements PackageRelayStrategy {


    @Override
    public boolean accept(String packageId) {
        try{
            return new DirectWidgetCellProvider().packageCell().isPackageExistWithoutAuth(packageId);
        }catch (Exception e){
            return false;
        }
    }
}
