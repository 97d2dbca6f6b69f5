/*
 * Builds, once at class initialisation, a prototype list of the built-in expression functions, an
 * index of their uppercased names and a map from uppercased name to description, then serves
 * lookups and fresh copies from them. getFunctionList constructs the instances, and the static
 * block filters and indexes them. createFunction hands out clones of the prototypes, while
 * isFunctionExist and getDescription query the two indexes. All three static collections are
 * filled only by the static block, so every lookup sees the state built during class loading.
 * Lookups match names exactly against uppercased keys, so callers must uppercase names first.
 */
package com.solberix.direct.jep;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.DescriptionInfo;
import com.solberix.direct.jep.function.custom.logical.AND;
import com.solberix.direct.jep.function.custom.logical.IF;
import com.solberix.direct.jep.function.custom.logical.OR;
import com.solberix.direct.jep.function.custom.logical.SWITCH;
import com.solberix.direct.jep.function.custom.number.ABS;
import com.solberix.direct.jep.function.custom.number.CEILING;
import com.solberix.direct.jep.function.custom.number.COUNT;
import com.solberix.direct.jep.function.custom.number.EXP;
import com.solberix.direct.jep.function.custom.number.FLOOR;
import com.solberix.direct.jep.function.custom.number.INT;
import com.solberix.direct.jep.function.custom.number.LN;
import com.solberix.direct.jep.function.custom.number.LOG;
import com.solberix.direct.jep.function.custom.number.LOG10;
import com.solberix.direct.jep.function.custom.number.MAX;
import com.solberix.direct.jep.function.custom.number.MIN;
import com.solberix.direct.jep.function.custom.number.MOD;
import com.solberix.direct.jep.function.custom.number.PROMOTION;
import com.solberix.direct.jep.function.custom.number.RAND;
import com.solberix.direct.jep.function.custom.number.RANDBETWEEN;
import com.solberix.direct.jep.function.custom.number.ROUND;
import com.solberix.direct.jep.function.custom.number.SIGN;
import com.solberix.direct.jep.function.custom.number.SQRT;
import com.solberix.direct.jep.function.custom.number.TRUNC;
import com.solberix.direct.jep.function.custom.other.ACOS;
import com.solberix.direct.jep.function.custom.other.ASIN;
import com.solberix.direct.jep.function.custom.other.ATAN;
import com.solberix.direct.jep.function.custom.other.ATAN2;
import com.solberix.direct.jep.function.custom.other.CHAR;
import com.solberix.direct.jep.function.custom.other.CODE;
import com.solberix.direct.jep.function.custom.other.COS;
import com.solberix.direct.jep.function.custom.other.DEGREES;
import com.solberix.direct.jep.function.custom.other.ISNULL;
import com.solberix.direct.jep.function.custom.other.LET;
import com.solberix.direct.jep.function.custom.other.NVL;
import com.solberix.direct.jep.function.custom.other.PI;
import com.solberix.direct.jep.function.custom.other.POWER;
import com.solberix.direct.jep.function.custom.other.RADIANS;
import com.solberix.direct.jep.function.custom.other.REGEXP;
import com.solberix.direct.jep.function.custom.other.REPEAT;
import com.solberix.direct.jep.function.custom.other.REPLACE;
import com.solberix.direct.jep.function.custom.other.SIN;
import com.solberix.direct.jep.function.custom.other.STARTWITH;
import com.solberix.direct.jep.function.custom.other.TAN;
import com.solberix.direct.jep.function.custom.other.TOBOOLEAN;
import com.solberix.direct.jep.function.custom.other.TOSTRING;
import com.solberix.direct.jep.function.custom.text.CONCATENATE;
import com.solberix.direct.jep.function.custom.text.ENDWITH;
import com.solberix.direct.jep.function.custom.text.ENMONEY;
import com.solberix.direct.jep.function.custom.text.EXACT;
import com.solberix.direct.jep.function.custom.text.FIND;
import com.solberix.direct.jep.function.custom.text.FORMAT;
import com.solberix.direct.jep.function.custom.text.INDEXOF;
import com.solberix.direct.jep.function.custom.text.LEFT;
import com.solberix.direct.jep.function.custom.text.LEN;
import com.solberix.direct.jep.function.custom.text.LOWER;
import com.solberix.direct.jep.function.custom.text.MID;
import com.solberix.direct.jep.function.custom.text.NUMTO;
import com.solberix.direct.jep.function.custom.text.RIGHT;
import com.solberix.direct.jep.function.custom.text.SPLIT;
import com.solberix.direct.jep.function.custom.text.SUBSTITUTE;
import com.solberix.direct.jep.function.custom.text.TODOUBLE;
import com.solberix.direct.jep.function.custom.text.TOINTEGER;
import com.solberix.direct.jep.function.custom.text.TRIM;
import com.solberix.direct.jep.function.custom.text.UPPER;
import com.solberix.direct.jep.function.custom.time.DATE;
import com.solberix.direct.jep.function.custom.time.DATEDELTA;
import com.solberix.direct.jep.function.custom.time.DATEDIF;
import com.solberix.direct.jep.function.custom.time.DATEINMONTH;
import com.solberix.direct.jep.function.custom.time.DATEINQUARTER;
import com.solberix.direct.jep.function.custom.time.DATEINWEEK;
import com.solberix.direct.jep.function.custom.time.DATEINYEAR;
import com.solberix.direct.jep.function.custom.time.DATESUBDATE;
import com.solberix.direct.jep.function.custom.time.DATETONUMBER;
import com.solberix.direct.jep.function.custom.time.DAY;
import com.solberix.direct.jep.function.custom.time.DAYSOFMONTH;
import com.solberix.direct.jep.function.custom.time.DAYSOFQUARTER;
import com.solberix.direct.jep.function.custom.time.DAYSOFYEAR;
import com.solberix.direct.jep.function.custom.time.DAYVALUE;
import com.solberix.direct.jep.function.custom.time.HOUR;
import com.solberix.direct.jep.function.custom.time.MINUTE;
import com.solberix.direct.jep.function.custom.time.MONTH;
import com.solberix.direct.jep.function.custom.time.MONTHDELTA;
import com.solberix.direct.jep.function.custom.time.NOW;
import com.solberix.direct.jep.function.custom.time.SECOND;
import com.solberix.direct.jep.function.custom.time.TIME;
import com.solberix.direct.jep.function.custom.time.TODATE;
import com.solberix.direct.jep.function.custom.time.TODAY;
import com.solberix.direct.jep.function.custom.time.TOTIMESTAMP;
import com.solberix.direct.jep.function.custom.time.WEEK;
import com.solberix.direct.jep.function.custom.time.WEEKDATE;
import com.solberix.direct.jep.function.custom.time.WEEKDAY;
import com.solberix.direct.jep.function.custom.time.YEAR;
import com.solberix.direct.jep.function.custom.time.YEARDELTA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * function manager holding the built-in functions
 */
public class FunctionManager {
    /**
     * Prototype instances in registration order; createFunction never hands them out directly and
     * only returns clones of them.
     */
    private static List<AbstractFunction> list = new ArrayList<AbstractFunction>();
    /**
     * Uppercased names of every registered function; being a set, two functions whose names differ
     * only in case collapse to one entry.
     */
    private static Set<String> functionNameSet = new HashSet<String>();
    /**
     * Uppercased name to the text returned by getCN, holding only functions that implement
     * DescriptionInfo; a later function with the same uppercased name overwrites an earlier entry.
     */
    private static Map<String, String> functionNameMap = new HashMap<String, String>();

    static {
        // Runs after the three field initialisers above because static initialisers execute in
        // textual order; if placed before them, the block would meet null collections.
        // getFunctionList returns newly built instances, and this block keeps them as the shared
        // prototypes.
        for (AbstractFunction function : getFunctionList()) {
            // Null entries are skipped entirely, so they appear in none of the three collections.
            if (function != null) {
                list.add(function);
                functionNameSet.add(function.getName().toUpperCase());
                // Only functions that also implement DescriptionInfo get a description; the others
                // stay out of the map, so getDescription returns null for them.
                if (function instanceof DescriptionInfo) {
                    functionNameMap.put(function.getName().toUpperCase(), ((DescriptionInfo) function).getCN());
                }
            }
        }
    }

    /**
     * Returns a new list, in the same order as the prototypes, holding the result of clone() on
     * each one, so callers can change the list without touching the shared prototype list; how
     * deep each copy goes is decided by AbstractFunction.clone.
     */
    public static List<AbstractFunction> createFunction() {
        List<AbstractFunction> ret = new ArrayList<AbstractFunction>();
        for (AbstractFunction abstractFunction : list) {
            AbstractFunction function = abstractFunction.clone();
            ret.add(function);
        }
        return ret;
    }

    /**
     * Exact, case-sensitive membership test against the uppercased names: for a function whose
     * getName returns "Round", isFunctionExist("ROUND") is true but isFunctionExist("Round") is
     * false.
     */
    public static boolean isFunctionExist(String name) {
        return functionNameSet.contains(name);
    }

    /**
     * Follows the same uppercase key rule as isFunctionExist; returns null both for unknown names
     * and for registered functions that do not implement DescriptionInfo, since getOrDefault with
     * a null default behaves like get.
     */
    public static String getDescription(String functionName) {
        return functionNameMap.getOrDefault(functionName, null);
    }

    /**
     * Builds new instances on every call; the local list shadows the static field of the same name
     * and is returned to the caller, not stored. The order of the additions below becomes the
     * order of the prototypes and therefore of every createFunction result.
     */
    public static List<AbstractFunction> getFunctionList() {
        List<AbstractFunction> list = new ArrayList<AbstractFunction>();
        list.add(new ISNULL());

        list.add(new PI());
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
        list.add(new CEILING());
        list.add(new COUNT());
        list.add(new EXP());
        list.add(new FLOOR());
        list.add(new INT());
        list.add(new LN());
        list.add(new LOG());
        list.add(new LOG10());
        list.add(new MAX());
        list.add(new MIN());
        list.add(new MOD());
        list.add(new PROMOTION());
        list.add(new RAND());
        list.add(new RANDBETWEEN());
        list.add(new ROUND());
        list.add(new SIGN());
        list.add(new SQRT());
        list.add(new TRUNC());
        list.add(new CHAR());
        list.add(new STARTWITH());
        list.add(new CODE());
        list.add(new REGEXP());
        list.add(new CONCATENATE());
        list.add(new ENDWITH());
        list.add(new ENMONEY());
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
        list.add(new IF());
        list.add(new SWITCH());
        list.add(new AND());
        list.add(new OR());
        list.add(new MONTH());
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
        list.add(new DAYSOFMONTH());
        list.add(new DAYSOFQUARTER());
        list.add(new DAYSOFYEAR());
        list.add(new DAYVALUE());
        list.add(new HOUR());
        list.add(new MINUTE());
        list.add(new MONTHDELTA());
        list.add(new NOW());
        list.add(new SECOND());
        list.add(new TIME());
        list.add(new TODATE());
        list.add(new TOTIMESTAMP());
        list.add(new TODAY());
        list.add(new WEEK());
        list.add(new WEEKDATE());
        list.add(new WEEKDAY());
        list.add(new YEAR());
        list.add(new YEARDELTA());
        list.add(new TOSTRING());
        list.add(new TOBOOLEAN());
        list.add(new NVL());
        // A function added above is indexed and cloned once the static block runs at class
        // loading; one left out is unknown to isFunctionExist, has no description and is never
        // cloned.
        return list;
    }
}
