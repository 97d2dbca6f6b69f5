/*
 * Inspects jOOQ fields to judge whether a bound parameter holds an unusable value, or equals a
 * given number. checkIllegalParameter looks only at Param fields. checkAnyMatch applies it across
 * an array, and isSpecialNumber compares a numeric Param value with a double.
 */
package com.fr.engine.utils;

import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import org.jooq.Field;
import org.jooq.Param;

public class IllegalParameterChecker {
    public static boolean checkIllegalParameter(Field field) {
        // A field that is not a bound Param, such as a column or an expression, is never reported
        // as illegal.
        if (field instanceof Param) {
            Object value = ((Param) field).getValue();
            if (value == null) return true;
            // Empty strings count as illegal, as do Integer, Float, Long and Double values that
            // NullUtils.isNull flags; other value types pass.
            if(value instanceof String &&StringUtils.isEmpty((String) value)){
                return true;
            }else if(value instanceof Integer && NullUtils.isNull((int) value)){
                return true;
            }else if(value instanceof Float && NullUtils.isNull((float) value)){
                 return true;
            } else if(value instanceof Long && NullUtils.isNull((long) value)){
                return true;
            }else if(value instanceof Double && NullUtils.isNull((double) value)){
                return true;
            }
            return false;
        }
        return false;
    }
    
    public static boolean checkAnyMatch(Field[] field) {
        // An empty array also returns true, just as an illegal parameter would.
        if (field.length==0){
            return true;
        }
        for (Field aField : field) {
            if (checkIllegalParameter(aField)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * 参数值等于给定数字时返回true
     * */
    public static boolean isSpecialNumber(double number, Field field) {
        // A null field, or one that is not a Param, never matches.
        if (NullUtils.isNull(field) || !(field instanceof Param)) {
            return false;
        }
        Object value = ((Param) field).getValue();
        if (value == null) return false;
        // Each numeric value is widened to double before comparing, so an Integer 3 matches 3.0.
        if(value instanceof Integer && (int)value == number){
            return true;
        }else if(value instanceof Float && (float)value == number){
            return true;
        } else if(value instanceof Long && (long)value == number){
            return true;
        }else if(value instanceof Double && (double)value == number){
            return true;
        }
        return false;
    }
}
