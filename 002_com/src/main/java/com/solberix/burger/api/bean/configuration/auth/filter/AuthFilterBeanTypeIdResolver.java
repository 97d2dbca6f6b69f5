/*
 * Maps filter beans to and from a numeric Jackson type id. On write, idFromValue takes the bean's
 * getFilterType and turns it into a string. On read, typeFromId parses that string back to an int,
 * looks it up in a switch over 36 known codes and returns the concrete bean class as a Jackson
 * type. A bean reads back as its own class only when its getFilterType returns the code the switch
 * maps to that class. Unknown codes yield null instead of a type.
 */
package com.solberix.burger.api.bean.configuration.auth.filter;

import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthAndFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthFalseFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthOrFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateAfterFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateBeforeFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberBelongLoginFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberGreaterFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberGreaterOrEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberLessFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberLessOrEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotBelongAuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotBelongLoginAuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringBelongLoginFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringContainFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringEndWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotBelongLoginFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotContainFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotEndWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotStartWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringStartWithFilterBean;
import com.solberix.foundation.api.bean.AbstractBeanTypeResolver;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class AuthFilterBeanTypeIdResolver extends AbstractBeanTypeResolver {

    @Override
    public String idFromValue(Object value) {
        // The cast is unchecked, so only AuthFilterBean values can be passed here. The id comes
        // solely from getFilterType, not from the class, which is why the codes in getClassByType
        // must agree with each bean's getFilterType.
        AuthFilterBean filter = (AuthFilterBean) value;
        return GeneralUtils.objectToString(filter.getFilterType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // The id is read as a number, cut to an int and resolved through getClassByType; for the
        // id "72" this yields AuthDateBeforeFilterBean.
        int type = GeneralUtils.string2Number(id).intValue();
        Class<?> clazz = getClassByType(type);
        // An unmapped code returns null rather than throwing, which leaves the caller to deal with
        // the missing type.
        if (null == clazz) {
            return null;
        }
        // Wraps the resolved class as a Jackson type, so deserialization targets that concrete
        // bean class.
        return SimpleType.construct(clazz);
    }

    /**
     * The cases are grouped by family, not sorted: 34, 35, 37 and 38 for the logical and special
     * beans, 70 to 79 for date, 48 to 61 for number and 10 to 21 for string filters. Each case
     * returns at once, so the order of the cases has no effect on the result.
     */
    private Class<?> getClassByType(int type) {
        switch (type) {
            // 空过滤
            case 37:
                return AuthEmptyFilterBean.class;
            // 返回空结果过滤
            case 38:
                return AuthFalseFilterBean.class;

            // 逻辑与
            case 34:
                // Codes 34 and 35 resolve the And and Or beans. Code 36, which lies between them
                // and 37, has no case and falls to default.
                return AuthAndFilterBean.class;
            // 逻辑或
            case 35:
                return AuthOrFilterBean.class;

            // 属于
            case 70:
                // The date codes cover 70 to 75 plus 78 and 79. Codes 76 and 77 have no case and
                // resolve to null.
                return AuthDateBelongFilterBean.class;
            // 不属于;
            case 71:
                return AuthDateNotBelongFilterBean.class;
            // 等于
            case 74:
                return AuthDateEqualFilterBean.class;
            // 不等于
            case 75:
                return AuthDateNotEqualFilterBean.class;
            // 为NULL
            case 78:
                return AuthDateNullFilterBean.class;
            // 非NULL
            case 79:
                return AuthDateNotNullFilterBean.class;
            // 早于
            case 72:
                return AuthDateBeforeFilterBean.class;
            // 晚于
            case 73:
                return AuthDateAfterFilterBean.class;

            // 属于
            case 50:
                // The number codes cover 48 to 55 and 58 to 61, and 56 and 57 have no case. Both
                // number not-belong classes keep the Auth-suffixed names, unlike their string
                // counterparts.
                return AuthNumberBelongFilterBean.class;
            // 属于登录用户
            case 51:
                return AuthNumberBelongLoginFilterBean.class;
            // 不属于
            case 52:
                return AuthNumberNotBelongAuthFilterBean.class;
            // 不属于登录用户
            case 53:
                return AuthNumberNotBelongLoginAuthFilterBean.class;
            // 为NULL
            case 54:
                return AuthNumberNullFilterBean.class;
            // 非NULL
            case 55:
                return AuthNumberNotNullFilterBean.class;
            // 等于
            case 48:
                return AuthNumberEqualFilterBean.class;
            // 不等于
            case 49:
                return AuthNumberNotEqualFilterBean.class;
            // 大于
            case 58:
                return AuthNumberGreaterFilterBean.class;
            // 大于等于
            case 59:
                return AuthNumberGreaterOrEqualFilterBean.class;
            // 小于
            case 60:
                return AuthNumberLessFilterBean.class;
            // 小于等于
            case 61:
                return AuthNumberLessOrEqualFilterBean.class;


            // 属于
            case 10:
                // The string codes form an unbroken run from 10 to 21, twelve classes in all, the
                // same count as the number family above.
                return AuthStringBelongFilterBean.class;
            // 属于登录用户
            case 11:
                return AuthStringBelongLoginFilterBean.class;
            // 不属于
            case 12:
                return AuthStringNotBelongFilterBean.class;
            // 不属于登录用户
            case 13:
                return AuthStringNotBelongLoginFilterBean.class;
            // 为NULL
            case 16:
                return AuthStringNullFilterBean.class;
            // 非NULL
            case 17:
                return AuthStringNotNullFilterBean.class;
            // 包含
            case 14:
                return AuthStringContainFilterBean.class;
            // 不包含
            case 15:
                return AuthStringNotContainFilterBean.class;
            // 以某开始
            case 18:
                return AuthStringStartWithFilterBean.class;
            // 以某结尾
            case 19:
                return AuthStringEndWithFilterBean.class;
            // 不以某开始
            case 20:
                return AuthStringNotStartWithFilterBean.class;
            // 不以某结尾
            case 21:
                return AuthStringNotEndWithFilterBean.class;
            default:
                // Any code not listed lands here and makes typeFromId return null. This includes
                // the gaps 22 to 33, 36, 56, 57, 76 and 77, and any negative value.
                return null;
        }
    }
}
