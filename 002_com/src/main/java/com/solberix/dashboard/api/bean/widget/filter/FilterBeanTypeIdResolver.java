/*
 * Maps filter beans to and from the numeric type code that Jackson writes in their filterType
 * property. On write, idFromValue turns a bean's getFilterType() into text. On read, typeFromId
 * parses that text back to an int and getClassByType looks up the concrete class. The pair only
 * round-trips when each bean class reports the code this switch assigns to it. Codes 1 through 91
 * each map to one class, and any other code gives no type.
 */
package com.solberix.dashboard.api.bean.widget.filter;

import com.solberix.dashboard.api.bean.widget.AbstractBeanTypeResolver;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineAndFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineOrFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.FormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateAfterFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateAfterWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBeforeFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBeforeWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBeginWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBeginWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBelongStringFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBelongStringValueWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBelongWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBottomNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateBottomNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateContainFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateContainWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateEndWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateEndWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateEqualWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateGroupBelongDateWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateGroupNotBelongDateWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoBeginWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoBelongStringFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoBelongWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoContainFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoEndWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNoEqualWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNotBeginWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNotBelongStringValueWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNotContainWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNotEndWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNotNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateTopNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateTopNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.DateWidgetBelongValueFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongStringFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongStringValueWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBottomNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBottomNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberEqualToWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberLargeFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberLargeOrEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberLargeOrEqualWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberLargeWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNoBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNoBelongStringFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNoEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNotBelongStringValueWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNotEqualToWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNotNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberSmallFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberSmallOrEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberSmallOrEqualWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberSmallWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberTopNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberTopNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBeginWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBeginWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBelongStringWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBelongWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBottomNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringBottomNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringContainFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringContainWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringEndWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringEndWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNoBeginWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNoBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNoContainFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNoEndWithFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotBeginWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotBelongStringWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotBelongWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotContainWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotEndWithWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNotNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringNullFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringTopNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.StringTopNWidgetFilterBean;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

/**
 * Fills in the two directions of id conversion on top of the shared bean resolver and declares no
 * fields of its own.
 */
public class FilterBeanTypeIdResolver extends AbstractBeanTypeResolver {

	/**
	 * Produces the type id for a bean being serialized. For example, a bean whose getFilterType()
	 * returns 27 is written with id "27", which typeFromId maps back to DateEqualFilterBean.
	 */
	@Override
	public String idFromValue(Object obj) {
		// Any object that is not a FilterBean fails at this cast with ClassCastException.
		FilterBean v = (FilterBean) obj;
		// The int code becomes its text form, for example 5 gives "5", which is the form
		// typeFromId parses back.
		return GeneralUtils.objectToString(v.getFilterType());
	}

	/**
	 * Resolves a concrete Jackson type from the text read out of filterType. For example, "34"
	 * parses to 34, getClassByType returns CombineAndFilterBean, and that class is wrapped as the
	 * target type.
	 */
	@Override
	public JavaType typeFromId(DatabindContext context, String id) {
		// The parsed number is narrowed with intValue, so only its int part takes part in the
		// lookup.
		int beanType = GeneralUtils.string2Number(id).intValue();
		Class<?> classByType = getClassByType(beanType);
		// An unknown code such as 0, 92 or a negative number gets no class from the switch, so
		// this returns null instead of a type. A known class is wrapped as a plain JavaType with
		// no type parameters.
		return null == classByType ? null : SimpleType.construct(classByType);
	}

	/**
	 * Fixed table from type code to bean class. The numbers are the ids carried in the JSON, so
	 * renumbering a case changes which class existing JSON with that id reads back as. A new
	 * filter class needs a code not used here and a getFilterType() in that class that returns the
	 * same code.
	 */
	private Class<?> getClassByType(int beanType) {
		switch (beanType) {
			// Codes 1 to 10 map to String classes in positive and negative pairs (belong, contain,
			// begin with, end with), followed by the null and not-null checks.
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

			// Codes 11 to 22 map to Number classes: the belong pair, the equal pair, the four
			// comparisons, top and bottom N, then null and not-null.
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

			// Codes 23 to 32 map to Date classes: the belong pair, before and after, the equal
			// pair, top and bottom N, then null and not-null.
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


			// Codes 33 to 37 are the filters tied to no single field type: formula, the AND and OR
			// combinations, empty formula and empty. The EmptyFilterBean at 37 is also the default
			// class that FilterBean declares to Jackson. Codes 38 and 39 then add String top and
			// bottom N outside the string block.
			case 33:
				return FormulaFilterBean.class;
			case 34:
				return CombineAndFilterBean.class;
			case 35:
				return CombineOrFilterBean.class;
			case 36:
				return EmptyFormulaFilterBean.class;
			case 37:
				return EmptyFilterBean.class;
			case 38:
				return StringTopNFilterBean.class;
			case 39:
				return StringBottomNFilterBean.class;

			// Codes 40 to 45 map to Date classes named with Widget. From 46 to 55 the class names
			// drop Widget again and add the Date begin, end and contain pairs, followed by the
			// Date and Number belong-string pairs.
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
			case 54:
				return NumberBelongStringFilterBean.class;
			case 55:
				return NumberNoBelongStringFilterBean.class;
			//控件过滤
			case 56:
				// Like 40 to 45, each code from 56 to 91 maps to a class with Widget in its name.
				// Code 58 is the one where Widget comes before the operation in the name.
				return StringBelongWidgetFilterBean.class;
			case 57:
				return NumberBelongWidgetFilterBean.class;
			case 58:
				return DateWidgetBelongValueFilterBean.class;
			case 59:
				// String widget codes 59 to 67 do not keep the pairing used by codes 1 to 8: begin
				// with and end with (62, 63) come before their negations (64, 65).
				return StringNotBelongWidgetFilterBean.class;
			case 60:
				return StringContainWidgetFilterBean.class;
			case 61:
				return StringNotContainWidgetFilterBean.class;
			case 62:
				return StringBeginWithWidgetFilterBean.class;
			case 63:
				return StringEndWithWidgetFilterBean.class;
			case 64:
				return StringNotBeginWithWidgetFilterBean.class;
			case 65:
				return StringNotEndWithWidgetFilterBean.class;
			case 66:
				return StringTopNWidgetFilterBean.class;
			case 67:
				return StringBottomNWidgetFilterBean.class;
			case 68:
				// Number widget codes 68 to 75 follow the order of the Number block from 13 to 20:
				// equal, not equal, the four comparisons, then top and bottom N.
				return NumberEqualToWidgetFilterBean.class;
			case 69:
				return NumberNotEqualToWidgetFilterBean.class;
			case 70:
				return NumberLargeWidgetFilterBean.class;
			case 71:
				return NumberSmallWidgetFilterBean.class;
			case 72:
				return NumberLargeOrEqualWidgetFilterBean.class;
			case 73:
				return NumberSmallOrEqualWidgetFilterBean.class;
			case 74:
				return NumberTopNWidgetFilterBean.class;
			case 75:
				return NumberBottomNWidgetFilterBean.class;
			case 76:
				// Codes 76 to 89 add Date top and bottom N, the Date begin, end and contain pairs,
				// and the belong-string widget pairs for Date, Number and String.
				return DateTopNWidgetFilterBean.class;
			case 77:
				return DateBottomNWidgetFilterBean.class;
			case 78:
				return DateBeginWithWidgetFilterBean.class;
			case 79:
				return DateNotBeginWithWidgetFilterBean.class;
			case 80:
				return DateEndWithWidgetFilterBean.class;
			case 81:
				return DateNotEndWithWidgetFilterBean.class;
			case 82:
				return DateContainWidgetFilterBean.class;
			case 83:
				return DateNotContainWidgetFilterBean.class;
			case 84:
				return DateBelongStringValueWidgetFilterBean.class;
			case 85:
				return DateNotBelongStringValueWidgetFilterBean.class;
			case 86:
				return NumberBelongStringValueWidgetFilterBean.class;
			case 87:
				return NumberNotBelongStringValueWidgetFilterBean.class;
			case 88:
				return StringBelongStringWidgetFilterBean.class;
			case 89:
				return StringNotBelongStringWidgetFilterBean.class;
			// Codes 90 and 91 are the only group-named Date classes and are the highest codes in
			// the table, so the next free code is 92.
			case 90:
				return DateGroupBelongDateWidgetFilterBean.class;
			case 91:
				return DateGroupNotBelongDateWidgetFilterBean.class;
			// Any code outside 1 to 91 lands here, and typeFromId passes the null on rather than
			// throwing.
			default:
				return null;
		}
	}

}
