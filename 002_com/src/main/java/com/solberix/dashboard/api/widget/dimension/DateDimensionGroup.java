/*
 * Lists the date granularities a widget dimension can be grouped by, each with a fixed integer
 * code. fromInt turns a stored code back into its constant, and accept sends the constant to the
 * matching method of a DateDimensionGroupVisitor, so callers get per-granularity behaviour without
 * writing their own switch. The codes are not contiguous: MONTH_DAY uses 48, while the rest run
 * from 5 to 21 with 11 unused. Adding a constant therefore means updating the constructor
 * argument, both switches and the visitor interface together.
 */
package com.solberix.dashboard.api.widget.dimension;

import com.solberix.exception.RuntimeEngineException;

public enum DateDimensionGroup {

    YMD(5),
    Y(6),
    S(7),
    M(8),
    W(9),
    D(10),
    MONTH_DAY(48),
    WEEK_COUNT(12),
    HOUR(13),
    MINUTE(14),
    SECOND(15),
    YS(16),
    YM(17),
    YW(18),
    YMDH(19),
    YMDHM(20),
    YMDHMS(21);

    /**
     * Integer code stored in place of the constant; getType returns it and fromInt reverses it.
     */
    private int type;

    DateDimensionGroup(int type) {
        this.type = type;
    }

    /**
     * Looks codes up through explicit cases rather than the type field, so every code must be
     * written both here and on its constant. For example, 48 yields MONTH_DAY, while 11 falls to
     * the default branch and throws.
     */
    public static DateDimensionGroup fromInt(int type) {
        switch (type) {
            case 5:
                return YMD;
            case 6:
                return Y;
            case 7:
                return S;
            case 8:
                return M;
            case 9:
                return W;
            case 10:
                return D;
            case 48:
                return MONTH_DAY;
            case 12:
                return WEEK_COUNT;
            case 13:
                return HOUR;
            case 14:
                return MINUTE;
            case 15:
                return SECOND;
            case 16:
                return YS;
            case 17:
                return YM;
            case 18:
                return YW;
            case 19:
                return YMDH;
            case 20:
                return YMDHM;
            case 21:
                return YMDHMS;

            default:
                throw new RuntimeEngineException("DateDimensionGroup from int failed,target type "  + type);
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Every one of the 17 constants has a case here, so the default branch is reached only if a
     * constant is added without one.
     */
    public <T>T accept(DateDimensionGroupVisitor<T> visitor){
        switch (this){
            case YMD:
                return visitor.visitYMD();
            case Y:
                return visitor.visitY();
            case S:
                return visitor.visitS();
            case M:
                return visitor.visitM();
            case W:
                return visitor.visitW();
            case D:
                return visitor.visitD();
            case WEEK_COUNT:
                return visitor.visitWEEK_COUNT();
            case HOUR:
                return visitor.visitHOUR();
            case MINUTE:
                return visitor.visitMINUTE();
            case SECOND:
                return visitor.visitSECOND();
            case YS:
                return visitor.visitYS();
            case YM:
                return visitor.visitYM();
            case YW:
                return visitor.visitYW();
            case YMDH:
                return visitor.visitYMDH();
            case YMDHM:
                return visitor.visitYMDHM();
            case YMDHMS:
                return visitor.visitYMDHMS();
            case MONTH_DAY:
                return visitor.visitMONTH_DAY();
            default:
                throw new RuntimeEngineException("DateDimensionGroup accept() failed,target type " + this);
        }
    }
}
