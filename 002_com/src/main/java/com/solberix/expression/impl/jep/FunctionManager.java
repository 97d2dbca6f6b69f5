/*
 * Builds one registry of expression functions when the class is first loaded, then hands out fresh
 * copies of it on request. The static initializer calls getFunctionList once, keeps each non-null
 * instance as a prototype in list, and records its upper-cased name in functionNameSet.
 * createFunction clones every prototype in registration order, so each caller gets its own
 * instances and never touches the prototypes. isFunctionExist answers name lookups from the set
 * alone. Both static collections are filled only during class initialization; no shown method
 * changes them afterwards.
 */
package com.solberix.expression.impl.jep;

import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.EMPTY;
import com.solberix.expression.impl.jep.function.custom.array.ADD2ARRAY;
import com.solberix.expression.impl.jep.function.custom.array.ARRAY;
import com.solberix.expression.impl.jep.function.custom.array.GREPARRAY;
import com.solberix.expression.impl.jep.function.custom.array.INARRAY;
import com.solberix.expression.impl.jep.function.custom.array.JOINARRAY;
import com.solberix.expression.impl.jep.function.custom.array.MAPARRAY;
import com.solberix.expression.impl.jep.function.custom.array.RANGE;
import com.solberix.expression.impl.jep.function.custom.array.REMOVEARRAY;
import com.solberix.expression.impl.jep.function.custom.array.REVERSEARRAY;
import com.solberix.expression.impl.jep.function.custom.array.SLICEARRAY;
import com.solberix.expression.impl.jep.function.custom.array.SORTARRAY;
import com.solberix.expression.impl.jep.function.custom.array.UNIQUEARRAY;
import com.solberix.expression.impl.jep.function.custom.error.SEQ;
import com.solberix.expression.impl.jep.function.custom.logical.AND;
import com.solberix.expression.impl.jep.function.custom.logical.IF;
import com.solberix.expression.impl.jep.function.custom.logical.OR;
import com.solberix.expression.impl.jep.function.custom.logical.SWITCH;
import com.solberix.expression.impl.jep.function.custom.number.ABS;
import com.solberix.expression.impl.jep.function.custom.number.AVERAGE;
import com.solberix.expression.impl.jep.function.custom.number.CEILING;
import com.solberix.expression.impl.jep.function.custom.number.COUNT;
import com.solberix.expression.impl.jep.function.custom.number.DECIMAL;
import com.solberix.expression.impl.jep.function.custom.number.EVEN;
import com.solberix.expression.impl.jep.function.custom.number.EXP;
import com.solberix.expression.impl.jep.function.custom.number.FACT;
import com.solberix.expression.impl.jep.function.custom.number.FLOOR;
import com.solberix.expression.impl.jep.function.custom.number.INT;
import com.solberix.expression.impl.jep.function.custom.number.LN;
import com.solberix.expression.impl.jep.function.custom.number.LOG;
import com.solberix.expression.impl.jep.function.custom.number.LOG10;
import com.solberix.expression.impl.jep.function.custom.number.MAX;
import com.solberix.expression.impl.jep.function.custom.number.MIN;
import com.solberix.expression.impl.jep.function.custom.number.MOD;
import com.solberix.expression.impl.jep.function.custom.number.ODD;
import com.solberix.expression.impl.jep.function.custom.number.PROMOTION;
import com.solberix.expression.impl.jep.function.custom.number.RAND;
import com.solberix.expression.impl.jep.function.custom.number.RANDBETWEEN;
import com.solberix.expression.impl.jep.function.custom.number.ROUND;
import com.solberix.expression.impl.jep.function.custom.number.ROUND5;
import com.solberix.expression.impl.jep.function.custom.number.ROUNDDOWN;
import com.solberix.expression.impl.jep.function.custom.number.ROUNDUP;
import com.solberix.expression.impl.jep.function.custom.number.SIGN;
import com.solberix.expression.impl.jep.function.custom.number.SQRT;
import com.solberix.expression.impl.jep.function.custom.number.SUM;
import com.solberix.expression.impl.jep.function.custom.number.SUMSQ;
import com.solberix.expression.impl.jep.function.custom.number.TRUNC;
import com.solberix.expression.impl.jep.function.custom.number.WEIGHTEDAVERAGE;
import com.solberix.expression.impl.jep.function.custom.other.ACOS;
import com.solberix.expression.impl.jep.function.custom.other.ASIN;
import com.solberix.expression.impl.jep.function.custom.other.ATAN;
import com.solberix.expression.impl.jep.function.custom.other.ATAN2;
import com.solberix.expression.impl.jep.function.custom.other.CHAR;
import com.solberix.expression.impl.jep.function.custom.other.CODE;
import com.solberix.expression.impl.jep.function.custom.other.COS;
import com.solberix.expression.impl.jep.function.custom.other.DEGREES;
import com.solberix.expression.impl.jep.function.custom.other.EVAL;
import com.solberix.expression.impl.jep.function.custom.other.INDEX;
import com.solberix.expression.impl.jep.function.custom.other.INDEXOFARRAY;
import com.solberix.expression.impl.jep.function.custom.other.ISNULL;
import com.solberix.expression.impl.jep.function.custom.other.LET;
import com.solberix.expression.impl.jep.function.custom.other.MEDIAN;
import com.solberix.expression.impl.jep.function.custom.other.NVL;
import com.solberix.expression.impl.jep.function.custom.other.PI;
import com.solberix.expression.impl.jep.function.custom.other.POWER;
import com.solberix.expression.impl.jep.function.custom.other.PROPER;
import com.solberix.expression.impl.jep.function.custom.other.RADIANS;
import com.solberix.expression.impl.jep.function.custom.other.RANK;
import com.solberix.expression.impl.jep.function.custom.other.REGEXP;
import com.solberix.expression.impl.jep.function.custom.other.REPEAT;
import com.solberix.expression.impl.jep.function.custom.other.REPLACE;
import com.solberix.expression.impl.jep.function.custom.other.SIN;
import com.solberix.expression.impl.jep.function.custom.other.STARTWITH;
import com.solberix.expression.impl.jep.function.custom.other.STDEV;
import com.solberix.expression.impl.jep.function.custom.other.TAN;
import com.solberix.expression.impl.jep.function.custom.other.TOSTRING;
import com.solberix.expression.impl.jep.function.custom.other.UUID;
import com.solberix.expression.impl.jep.function.custom.text.CNMONEY;
import com.solberix.expression.impl.jep.function.custom.text.CONCATENATE;
import com.solberix.expression.impl.jep.function.custom.text.ENDWITH;
import com.solberix.expression.impl.jep.function.custom.text.ENMONEY;
import com.solberix.expression.impl.jep.function.custom.text.ENNUMBER;
import com.solberix.expression.impl.jep.function.custom.text.EXACT;
import com.solberix.expression.impl.jep.function.custom.text.FIND;
import com.solberix.expression.impl.jep.function.custom.text.FORMAT;
import com.solberix.expression.impl.jep.function.custom.text.INDEXOF;
import com.solberix.expression.impl.jep.function.custom.text.LEFT;
import com.solberix.expression.impl.jep.function.custom.text.LEN;
import com.solberix.expression.impl.jep.function.custom.text.LOWER;
import com.solberix.expression.impl.jep.function.custom.text.MID;
import com.solberix.expression.impl.jep.function.custom.text.NUMTO;
import com.solberix.expression.impl.jep.function.custom.text.RIGHT;
import com.solberix.expression.impl.jep.function.custom.text.SPLIT;
import com.solberix.expression.impl.jep.function.custom.text.SUBSTITUTE;
import com.solberix.expression.impl.jep.function.custom.text.TODOUBLE;
import com.solberix.expression.impl.jep.function.custom.text.TOINTEGER;
import com.solberix.expression.impl.jep.function.custom.text.TRIM;
import com.solberix.expression.impl.jep.function.custom.text.UPPER;
import com.solberix.expression.impl.jep.function.custom.time.DATE;
import com.solberix.expression.impl.jep.function.custom.time.DATEDELTA;
import com.solberix.expression.impl.jep.function.custom.time.DATEDIF;
import com.solberix.expression.impl.jep.function.custom.time.DATEINMONTH;
import com.solberix.expression.impl.jep.function.custom.time.DATEINQUARTER;
import com.solberix.expression.impl.jep.function.custom.time.DATEINWEEK;
import com.solberix.expression.impl.jep.function.custom.time.DATEINYEAR;
import com.solberix.expression.impl.jep.function.custom.time.DATESUBDATE;
import com.solberix.expression.impl.jep.function.custom.time.DATETONUMBER;
import com.solberix.expression.impl.jep.function.custom.time.DAY;
import com.solberix.expression.impl.jep.function.custom.time.DAYS360;
import com.solberix.expression.impl.jep.function.custom.time.DAYSOFMONTH;
import com.solberix.expression.impl.jep.function.custom.time.DAYSOFQUARTER;
import com.solberix.expression.impl.jep.function.custom.time.DAYSOFYEAR;
import com.solberix.expression.impl.jep.function.custom.time.DAYVALUE;
import com.solberix.expression.impl.jep.function.custom.time.HOUR;
import com.solberix.expression.impl.jep.function.custom.time.LUNAR;
import com.solberix.expression.impl.jep.function.custom.time.MINUTE;
import com.solberix.expression.impl.jep.function.custom.time.MONTH;
import com.solberix.expression.impl.jep.function.custom.time.MONTHDELTA;
import com.solberix.expression.impl.jep.function.custom.time.NOW;
import com.solberix.expression.impl.jep.function.custom.time.SECOND;
import com.solberix.expression.impl.jep.function.custom.time.TIME;
import com.solberix.expression.impl.jep.function.custom.time.TODATE;
import com.solberix.expression.impl.jep.function.custom.time.TODAY;
import com.solberix.expression.impl.jep.function.custom.time.TOTIMESTAMP;
import com.solberix.expression.impl.jep.function.custom.time.WEEK;
import com.solberix.expression.impl.jep.function.custom.time.WEEKDATE;
import com.solberix.expression.impl.jep.function.custom.time.WEEKDAY;
import com.solberix.expression.impl.jep.function.custom.time.YEAR;
import com.solberix.expression.impl.jep.function.custom.time.YEARDELTA;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All members are static, so the registry is shared by every caller in the class loader and needs
 * no instance; the first call to any method here triggers the static initializer below.
 */
public class FunctionManager {
    /**
     * Prototype instances in registration order. They are never returned directly: createFunction
     * hands out clones, so state placed on a returned function does not reach these objects
     * through this class.
     */
    private static List<AbstractFunction> list = new ArrayList<AbstractFunction>();
    /**
     * Upper-cased names of the registered prototypes, used only for existence checks. Because it
     * is a set, two functions reporting the same name leave one entry here, while list keeps both
     * and createFunction returns both.
     */
    private static Set<String> functionNameSet = new HashSet<String>();

    static {
        // Runs exactly once, when the class is initialized, and completes before any static method
        // of the class can run. If a constructor, getName or clone-independent setup inside
        // getFunctionList throws, class initialization fails with ExceptionInInitializerError and
        // later uses of the class fail with NoClassDefFoundError.
        for (AbstractFunction function : getFunctionList()) {
            // Null entries are skipped, so they reach neither the prototype list nor the name set,
            // and the two stay in step for every entry that is kept.
            if (function != null) {
                list.add(function);
                // The name is upper-cased with the default locale before storing, so a function
                // whose getName returns "Sum" is stored as "SUM". A null name would throw here and
                // abort class initialization.
                functionNameSet.add(function.getName().toUpperCase());
            }
        }
    }

    /**
     * 函数clone，每次返回各函数的新副本
     */
    public static List<AbstractFunction> createFunction() {
        // A new list on each call, so the caller may add, remove or reorder entries without
        // changing the shared prototype list.
        List<AbstractFunction> ret = new ArrayList<AbstractFunction>();

        // Iterates the prototypes in registration order, so the result has the same size and order
        // as list; with two prototypes A then B, the result holds clone(A) then clone(B).
        for (AbstractFunction abstractFunction : list) {
            // Only the object returned by clone() goes into the result, never the prototype
            // itself; how far that copy is separated from the prototype is decided by
            // AbstractFunction.clone.
            AbstractFunction function = abstractFunction.clone();
            ret.add(function);
        }
        return ret;
    }

    /**
     * 判断函数是否存在（按大写函数名匹配）
     *
     * @param name
     * @return
     */
    public static boolean isFunctionExist(String name) {
        // The argument is not converted, so callers must pass an upper-case name: if a function's
        // getName returns "Sum", "SUM" matches and "Sum" does not. A null argument returns false,
        // since HashSet.contains(null) is false when no null was ever added.
        return functionNameSet.contains(name);
    }

    /**
     * Builds brand-new instances on every call and never reads or writes the static registry, so
     * calling it from outside has no effect on createFunction or isFunctionExist. The order of the
     * add calls below fixes the order of the list returned by createFunction.
     */
    public static List<AbstractFunction> getFunctionList() {
        List<AbstractFunction> list = new ArrayList<AbstractFunction>();
        // The entries ahead of the first section comment carry no group label; like every entry,
        // their position only sets their place in the order.
        list.add(new EMPTY());
        list.add(new ISNULL());
        list.add(new INARRAY());
        list.add(new JOINARRAY());
        list.add(new RANGE());
        list.add(new SORTARRAY());
        list.add(new INDEXOFARRAY());
        list.add(new RANK());
        list.add(new STDEV());
        list.add(new EVAL());
        list.add(new MEDIAN());
        list.add(new UNIQUEARRAY());
        list.add(new SLICEARRAY());
        list.add(new REMOVEARRAY());
        list.add(new REVERSEARRAY());
        list.add(new GREPARRAY());
        list.add(new MAPARRAY());
        list.add(new ARRAY());
        list.add(new ADD2ARRAY());

        //number
        list.add(new PI());
        // Section comments such as the number label above group entries for reading only; they do
        // not follow the import packages and are not used in registration or lookup.
        list.add(new SIN());
        list.add(new COS());
        list.add(new TAN());
        list.add(new ATAN());
        list.add(new ATAN2());
        list.add(new ASIN());
        list.add(new ACOS());
        list.add(new POWER());
        list.add(new DEGREES());
        list.add(new RADIANS());
        list.add(new ABS());
        list.add(new AVERAGE());
        list.add(new CEILING());
        list.add(new COUNT());
        list.add(new DECIMAL());
        list.add(new EVEN());
        list.add(new EXP());
        list.add(new FACT());
        list.add(new FLOOR());
        list.add(new INT());
        list.add(new LN());
        list.add(new LOG());
        list.add(new LOG10());
        // INDEX is imported from the other package yet is added inside the number group, one case
        // showing that list position and package are independent.
        list.add(new INDEX());
        list.add(new MAX());
        list.add(new MIN());
        list.add(new MOD());
        list.add(new ODD());
        list.add(new PROMOTION());
        list.add(new RAND());
        list.add(new RANDBETWEEN());
        list.add(new ROUND());
        list.add(new ROUND5());
        list.add(new ROUNDDOWN());
        list.add(new ROUNDUP());
        list.add(new SIGN());
        list.add(new SQRT());
        list.add(new SUM());
        list.add(new SUMSQ());
        list.add(new TRUNC());
        list.add(new WEIGHTEDAVERAGE());

        // These five are added after the number group with no section comment of their own,
        // although each is imported from the other package.
        list.add(new PROPER());
        list.add(new CHAR());
        list.add(new STARTWITH());
        list.add(new CODE());
        list.add(new REGEXP());

        //文本
        list.add(new CNMONEY());
        // Text group. It also holds LET, which is imported from the other package, so a change to
        // the grouping here changes only the order of the returned list.
        list.add(new CONCATENATE());
        list.add(new ENDWITH());
        list.add(new ENMONEY());
        list.add(new ENNUMBER());
        list.add(new EXACT());
        list.add(new FIND());
        list.add(new FORMAT());
        list.add(new INDEXOF());
        list.add(new LEFT());
        list.add(new LEN());
        list.add(new LET());
        list.add(new LOWER());
        list.add(new MID());
        list.add(new NUMTO());
        list.add(new RIGHT());
        list.add(new SPLIT());
        list.add(new SUBSTITUTE());
        list.add(new TODOUBLE());
        list.add(new TOINTEGER());
        list.add(new TRIM());
        list.add(new UPPER());
        list.add(new REPLACE());
        list.add(new REPEAT());

        //逻辑
        list.add(new IF());
        // Logical group; like the others, its place in the list only decides where these functions
        // appear in the cloned output.
        list.add(new SWITCH());
        list.add(new AND());
        list.add(new OR());

        //时间
        list.add(new MONTH());
        // Time group, the largest block; MONTH is added ahead of DATE, so this block is not in
        // alphabetical order and the list order is exactly the order of these add calls.
        list.add(new DATE());
        list.add(new DATEDELTA());
        list.add(new DATEDIF());
        list.add(new DATEINMONTH());
        list.add(new DATEINQUARTER());
        list.add(new DATEINWEEK());
        list.add(new DATEINYEAR());
        list.add(new DATESUBDATE());
        list.add(new DATETONUMBER());
        list.add(new DAY());
        list.add(new DAYS360());
        list.add(new DAYSOFMONTH());
        list.add(new DAYSOFQUARTER());
        list.add(new DAYSOFYEAR());
        list.add(new DAYVALUE());
        list.add(new HOUR());
        list.add(new LUNAR());
        list.add(new MINUTE());
        list.add(new MONTHDELTA());
        list.add(new NOW());
        list.add(new SECOND());
        list.add(new TIME());
        list.add(new TODATE());
        list.add(new TODAY());
        list.add(new TOTIMESTAMP());
        list.add(new WEEK());
        list.add(new WEEKDATE());
        list.add(new WEEKDAY());
        list.add(new YEAR());
        list.add(new YEARDELTA());

        //其它
        list.add(new TOSTRING());
        // Final group. It includes SEQ, the only function imported from the error package.
        list.add(new UUID());
        list.add(new SEQ());
        list.add(new NVL());
        // The caller owns this list. The static initializer consumes the one made at class load
        // and copies its non-null entries into the shared list.
        return list;
    }
}
