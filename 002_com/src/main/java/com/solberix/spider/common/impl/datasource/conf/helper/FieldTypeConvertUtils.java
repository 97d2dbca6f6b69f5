/*
 * Picks a target field type from a conversion code and the field's current type. A current type
 * already in the requested family is kept; otherwise the family default is used. Worked examples:
 * (32, Long) gives Long, (32, String) gives Double, (48, Time) gives Time, (48, String) gives
 * Timestamp, and any code outside the three listed gives String.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.constant.Type;

public class FieldTypeConvertUtils {
    public static Type convertToBIType(int convert, Type baseType) {
        // 16: string, 32: number, 48: date/time
        switch (convert) {
            case 16:
                return toBIStringType(baseType);
            case 32:
                return toBINumberType(baseType);
            case 48:
                return toBIDateType(baseType);
            default:
                return Type.String;
        }
    }

    /**
     * A Date or Time is kept; anything else becomes Timestamp. A null baseType throws a
     * NullPointerException, because Java switches on a null enum.
     */
    public static Type toBIDateType(Type baseType) {
        switch (baseType) {
            case Date:
                return Type.Date;
            case Time:
                return Type.Time;
            default:
                return Type.Timestamp;
        }
    }

    /**
     * Int, Long, Decimal and Float are kept as they are; any other type becomes Double.
     */
    public static Type toBINumberType(Type baseType) {
        switch (baseType) {
            case Int:
                return Type.Int;
            case Long:
                return Type.Long;
            case Decimal:
                return Type.Decimal;
            case Float:
                return Type.Float;
            default:
                return Type.Double;
        }
    }

    /**
     * Only Bool keeps its type; every other type becomes String.
     */
    public static Type toBIStringType(Type baseType) {
        switch (baseType) {
            case Bool:
                return Type.Bool;
            default:
                return Type.String;
        }
    }
}
