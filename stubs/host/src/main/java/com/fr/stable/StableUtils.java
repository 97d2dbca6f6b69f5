// Stand-in for the host platform: path, number and class helpers.
package com.fr.stable;

import com.fr.general.GeneralUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StableUtils {

    /**
     * Joins the parts with "/", without doubled separators; backslashes become "/".
     */
    public static String pathJoin(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts == null) {
            return "";
        }
        for (String part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            String p = part.replace('\\', '/');
            if (sb.length() == 0) {
                sb.append(p);
                continue;
            }
            boolean endSlash = sb.charAt(sb.length() - 1) == '/';
            boolean startSlash = p.startsWith("/");
            if (endSlash && startSlash) {
                sb.append(p.substring(1));
            } else if (!endSlash && !startSlash) {
                sb.append('/').append(p);
            } else {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    /**
     * The non-empty parts of a path separated by "/" or "\".
     */
    public static String[] pathSplit(String path) {
        List<String> parts = new ArrayList<String>();
        if (path != null) {
            for (String p : path.split("[/\\\\]")) {
                if (p.length() > 0) {
                    parts.add(p);
                }
            }
        }
        return parts.toArray(new String[0]);
    }

    public static boolean mkdirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /**
     * Whether the class is the interface/class or implements/extends it.
     */
    public static boolean classInstanceOf(Class<?> cls, Class<?> type) {
        return cls != null && type != null && type.isAssignableFrom(cls);
    }

    public static Number string2Number(String s) {
        return GeneralUtils.string2Number(s);
    }

    /**
     * The string as an Integer when it is an integer in range, else as a Double; null if no number.
     */
    public static Number string2IntegerOrDouble(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        try {
            return Integer.valueOf(t);
        } catch (NumberFormatException ignore) {
        }
        try {
            return Double.valueOf(t);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String convertNumberStringToString(Number number) {
        return convertNumberStringToString(number, false);
    }

    /**
     * The plain decimal text of a number (no exponent, no trailing zeros after the point).
     * Not-a-number and infinite values give their usual text.
     */
    public static String convertNumberStringToString(Number number, boolean keepDecimalPoint) {
        if (number == null) {
            return "";
        }
        if (number instanceof Double || number instanceof Float) {
            double d = number.doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return number.toString();
            }
        }
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(number.toString());
        } catch (NumberFormatException e) {
            return number.toString();
        }
        String text = decimal.stripTrailingZeros().toPlainString();
        if (keepDecimalPoint && (number instanceof Double || number instanceof Float || number instanceof BigDecimal)
                && text.indexOf('.') < 0) {
            text = text + ".0";
        }
        return text;
    }
}
