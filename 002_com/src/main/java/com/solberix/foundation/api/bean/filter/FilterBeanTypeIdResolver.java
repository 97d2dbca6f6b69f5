/*
 * Converts between a filter bean's numeric filterType and the Java class Jackson should build for
 * it. When writing, idFromValue turns the bean's code into the id text. When reading, typeFromId
 * parses the id back to an int, looks the class up in one switch, and wraps it as a Jackson type.
 * The two directions agree only while each class's getFilterType returns the code the switch maps
 * to that class. The codes run from 1 to 59, with no case for 56.
 */
package com.solberix.foundation.api.bean.filter;

import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.solberix.foundation.api.bean.filter.basic.CombineAndFilterBean;
import com.solberix.foundation.api.bean.filter.basic.CombineOrFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateAfterFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateAfterWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeforeFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeforeWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateContainFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEqualFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEqualWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoContainFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEqualFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEqualWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNotNullFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNullFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateTopNFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateWidgetBelongValueFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberLargeFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberLargeOrEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNotNullFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNullFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberSmallFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberSmallOrEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberTopNFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBelongFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringContainFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoContainFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNotBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNotNullFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNullFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringTopNFilterBean;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

/**
 * Maps the numeric filterType of a self-service filter to its bean class and back (the codes of the
 * dashboard's filter beans). An unknown code gives null, and the FilterBean annotation then falls back
 * to EmptyFilterBean.
 */
public class FilterBeanTypeIdResolver extends AbstractBeanTypeResolver {

    /**
     * Jackson calls this for a bean it is writing; the value must be a FilterBean, or the cast
     * throws ClassCastException.
     */
    @Override
    public String idFromValue(Object value) {
        // The id comes from the bean itself, so a bean whose getFilterType returns 34 gets the id
        // for 34, which typeFromId later maps back to CombineAndFilterBean.
        return GeneralUtils.objectToString(((FilterBean) value).getFilterType());
    }

    /**
     * Jackson calls this while reading, passing the filterType text found in the JSON, and the
     * returned type decides which class is instantiated.
     */
    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // The id is parsed as a number and narrowed with intValue before the lookup; for the id
        // "13" the lookup returns NumberEqualFilterBean.
        Class<?> classByType = getClassByType(GeneralUtils.string2Number(id).intValue());
        // The wrap happens only for a found class, so an unknown code never reaches
        // SimpleType.construct and Jackson receives null directly.
        return null == classByType ? null : SimpleType.construct(classByType);
    }

    /**
     * The whole code table lives in this switch; a new filter kind needs a case here and a bean
     * whose getFilterType returns the same code, or its JSON would not read back as its own class.
     */
    private Class<?> getClassByType(int beanType) {
        switch (beanType) {
            // Codes 1 to 10 map to classes from the string package.
            case 1:
                return StringBelongFilterBean.class;
            case 2:
                return StringNoBelongFilterBean.class;
            case 3:
                return StringContainFilterBean.class;
            case 4:
                return StringNoContainFilterBean.class;
            case 5:
                return StringBeginWithFilterBean.class;
            case 6:
                return StringNoBeginWithFilterBean.class;
            case 7:
                return StringEndWithFilterBean.class;
            case 8:
                return StringNoEndWithFilterBean.class;
            case 9:
                return StringNullFilterBean.class;
            case 10:
                return StringNotNullFilterBean.class;
            // Codes 11 to 22 map to number filter classes.
            case 11:
                return NumberBelongFilterBean.class;
            case 12:
                return NumberNoBelongFilterBean.class;
            case 13:
                return NumberEqualFilterBean.class;
            case 14:
                return NumberNoEqualFilterBean.class;
            case 15:
                return NumberLargeFilterBean.class;
            case 16:
                return NumberSmallFilterBean.class;
            case 17:
                return NumberLargeOrEqualFilterBean.class;
            case 18:
                return NumberSmallOrEqualFilterBean.class;
            case 19:
                return NumberTopNFilterBean.class;
            case 20:
                return NumberBottomNFilterBean.class;
            case 21:
                return NumberNullFilterBean.class;
            case 22:
                return NumberNotNullFilterBean.class;
            // Codes 23 to 32 map to date filter classes.
            case 23:
                return DateBelongFilterBean.class;
            case 24:
                return DateNoBelongFilterBean.class;
            case 25:
                return DateBeforeFilterBean.class;
            case 26:
                return DateAfterFilterBean.class;
            case 27:
                return DateEqualFilterBean.class;
            case 28:
                return DateNoEqualFilterBean.class;
            case 29:
                return DateTopNFilterBean.class;
            case 30:
                return DateBottomNFilterBean.class;
            case 31:
                return DateNullFilterBean.class;
            case 32:
                return DateNotNullFilterBean.class;
            // Codes 33 to 37 map to the formula, combined and empty kinds; 34 and 35 are the AND
            // and OR combinations that CombineFilterBeanVisitor handles.
            case 33:
                return FormulaFilterBean.class;
            case 34:
                return CombineAndFilterBean.class;
            case 35:
                return CombineOrFilterBean.class;
            case 36:
                return EmptyFormulaFilterBean.class;
            // Code 37 yields EmptyFilterBean, the same class FilterBean names as defaultImpl, so
            // JSON with 37 and JSON with an unknown code both read as an EmptyFilterBean.
            case 37:
                return EmptyFilterBean.class;
            // The string top and bottom N kinds use 38 and 39, outside the 1 to 10 string block,
            // so the codes are not grouped by field kind alone.
            case 38:
                return StringTopNFilterBean.class;
            case 39:
                return StringBottomNFilterBean.class;
            // Codes 40 to 45 map to the date widget kinds, in pairs such as belong and not belong.
            case 40:
                return DateBelongWidgetFilterBean.class;
            case 41:
                return DateNoBelongWidgetFilterBean.class;
            case 42:
                return DateEqualWidgetFilterBean.class;
            case 43:
                return DateNoEqualWidgetFilterBean.class;
            case 44:
                return DateBeforeWidgetFilterBean.class;
            case 45:
                return DateAfterWidgetFilterBean.class;
            // Codes 46 to 53 map to date filters with text-style conditions such as begin with,
            // contain and belong string.
            case 46:
                return DateBeginWithFilterBean.class;
            case 47:
                return DateNoBeginWithFilterBean.class;
            case 48:
                return DateEndWithFilterBean.class;
            case 49:
                return DateNoEndWithFilterBean.class;
            case 50:
                return DateContainFilterBean.class;
            case 51:
                return DateNoContainFilterBean.class;
            case 52:
                return DateBelongStringFilterBean.class;
            case 53:
                return DateNoBelongStringFilterBean.class;
            // Codes 54 and 55 are the number belong string pair.
            case 54:
                return NumberBelongStringFilterBean.class;
            case 55:
                return NumberNoBelongStringFilterBean.class;
            // Code 56 has no case and falls to default; codes 57 to 59 are widget kinds for
            // number, date and string.
            case 57:
                return NumberBelongWidgetFilterBean.class;
            case 58:
                return DateWidgetBelongValueFilterBean.class;
            case 59:
                return StringNotBelongWidgetFilterBean.class;
            // Any code without a case, such as 0, a negative number or 56, returns null, which
            // typeFromId passes on as a null type.
            default:
                return null;
        }
    }
}
