// Stand-in for the host platform: common helpers.
package com.fr.stable;

import com.fr.general.GeneralUtils;

import java.util.Collection;

public class CommonUtils {

    public static Number string2Number(String s) {
        return GeneralUtils.string2Number(s);
    }

    public static String join(Collection<?> parts, String separator) {
        return StringUtils.join(parts, separator);
    }
}
