/*
 * Turns a numeric range and a step into an unnamed-style custom group column of number intervals.
 * AutoGroupHelper splits min..max into tick values by the interval, and each pair of neighbouring
 * ticks becomes one CustomNumGroup. Every group includes its lower bound and excludes its upper
 * bound, except the last group, which includes both, so max itself falls in a group. Group names
 * join the two bounds with "-", each formatted to at most two decimals.
 */
package com.solberix.common.impl.helper;

import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.common.api.helper.AutoGroupHelper;
import com.solberix.impl.criterion.group.CustomNumGroup;
import com.solberix.utils.data.NullUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomGroupBeanTranslator {

    public static CustomGroupColumn getAutoCustomGroupCol(double groupInterval, double min, double max) {
        if (NullUtils.isNull(min) || NullUtils.isNull(max) || NullUtils.isNull(groupInterval)) {
            return null;
        }
        List<CustomGroup> customGroups = getAutoGroups(groupInterval, min, max);
        return CustomGroupColumn.create(customGroups, false, null);
    }

    private static List<CustomGroup> getAutoGroups(double groupInterval, double min, double max) {
        AutoGroupHelper autoGroupHelper = new AutoGroupHelper(min, max);
        Double[] tricksByInterval = autoGroupHelper.getCustomTricksByInterval(groupInterval);
        List<CustomGroup> groups = new ArrayList<>();
        int length = tricksByInterval.length;
        // The loop stops one pair early so the last pair can be closed on both ends. Example:
        // ticks 0, 10, 20 give [0,10) named "0-10" and [10,20] named "10-20".
        for (int i = 0; i < length - 2; i++) {
            groups.add(createCustomNumGroup(tricksByInterval[i], tricksByInterval[i + 1], true, false));
        }
        groups.add(createCustomNumGroup(tricksByInterval[length - 2], tricksByInterval[length - 1], true, true));
        return groups;
    }

    private static CustomNumGroup createCustomNumGroup(double min, double max, boolean closeMin, boolean closeMax) {
       return  new CustomNumGroup(double2String(min) + "-" + double2String(max), min, closeMin, max, closeMax);
    }

    private static String double2String(Double value) {
        // Uses the default locale, so grouping and decimal signs follow it; in an English locale
        // 1234.567 formats as "1,234.57".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(value);
    }
}
