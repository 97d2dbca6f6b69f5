/*
 * Wraps a space value in a SpaceResultBean: a long is converted through the MB unit of
 * SpaceSizeUnit, and a double is stored unchanged.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.burger.api.bean.configuration.update.SpaceResultBean;

public class DistributeSpaceManagerUtils {

    public static SpaceResultBean getSpaceInfoByLongValue(long value) {
        SpaceResultBean info = new SpaceResultBean();
        info.setSpace(SpaceSizeUnit.MB.of(value));
        return info;
    }

    public static SpaceResultBean getSpaceInfoWithValue(double value) {
        SpaceResultBean info = new SpaceResultBean();
        info.setSpace(value);
        return info;
    }
}
