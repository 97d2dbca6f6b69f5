/*
 * Declares one visit overload per concrete filter bean, each returning a result type T chosen by
 * the implementer, so one class can handle every bean kind while walking a filter. The 36
 * overloads cover exactly the 36 classes that AuthFilterBeanTypeIdResolver maps from numeric
 * codes. A new bean class therefore needs a code there and an overload here. The overload is
 * picked at compile time from the argument's declared type, and none takes a plain AuthFilterBean,
 * so callers must hold the concrete class.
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

public interface AuthFilterBeanVisitor<T> {

    /**
     * And and Or come from codes 34 and 35. Being declared first has no effect on dispatch, since
     * each overload is selected by its parameter type alone.
     */
    T visit(AuthAndFilterBean authAndFilterBean);

    T visit(AuthOrFilterBean authOrFilterBean);

    /**
     * The empty and false beans come from codes 37 and 38.
     */
    T visit(AuthEmptyFilterBean authEmptyFilterBean);

    T visit(AuthFalseFilterBean authFalseFilterBean);

    /**
     * The eight date overloads run from here to the after overload and match codes 70 to 75, 78
     * and 79. Before and after, codes 72 and 73, are declared last, out of code order.
     */
    T visit(AuthDateBelongFilterBean authDateBelongFilterBean);

    T visit(AuthDateEqualFilterBean authDateEqualFilterBean);

    T visit(AuthDateNullFilterBean authDateNullFilterBean);

    T visit(AuthDateNotBelongFilterBean authDateNotBelongFilterBean);

    T visit(AuthDateNotEqualFilterBean authDateNotEqualFilterBean);

    T visit(AuthDateNotNullFilterBean authDateNotNullFilterBean);

    T visit(AuthDateBeforeFilterBean authDateBeforeFilterBean);

    T visit(AuthDateAfterFilterBean authDateAfterFilterBean);

    /**
     * Ten number overloads start here. The two number login variants, codes 51 and 53, are
     * declared apart at the end of the interface.
     */
    T visit(AuthNumberBelongFilterBean authNumberBelongFilterBean);

    T visit(AuthNumberEqualFilterBean authNumberEqualFilterBean);

    T visit(AuthNumberNullFilterBean authNumberNullFilterBean);

    /**
     * The parameter type is AuthNumberNotBelongAuthFilterBean, code 52, whose name does not follow
     * the pattern of AuthStringNotBelongFilterBean.
     */
    T visit(AuthNumberNotBelongAuthFilterBean authNumberNotBelongAuthFilterBean);

    T visit(AuthNumberNotEqualFilterBean authNumberNotEqualFilterBean);

    T visit(AuthNumberNotNullFilterBean authNumberNotNullFilterBean);

    /**
     * The comparison overloads for codes 58 to 61 follow here. Less-or-equal is declared before
     * less, the reverse of their code order.
     */
    T visit(AuthNumberGreaterFilterBean authNumberGreaterFilterBean);

    T visit(AuthNumberGreaterOrEqualFilterBean authNumberGreaterOrEqualFilterBean);

    T visit(AuthNumberLessOrEqualFilterBean authNumberLessOrEqualFilterBean);

    T visit(AuthNumberLessFilterBean authNumberLessFilterBean);

    /**
     * Ten string overloads start here, covering codes 10, 12 and 14 to 21. The string login
     * variants, codes 11 and 13, sit at the end.
     */
    T visit(AuthStringBelongFilterBean authStringBelongFilterBean);

    T visit(AuthStringContainFilterBean authStringContainFilterBean);

    T visit(AuthStringNullFilterBean authStringNullFilterBean);

    T visit(AuthStringEndWithFilterBean authStringEndWithFilterBean);

    T visit(AuthStringNotBelongFilterBean authStringNotBelongFilterBean);

    T visit(AuthStringNotContainFilterBean authStringNotContainFilterBean);

    T visit(AuthStringNotNullFilterBean authStringNotNullFilterBean);

    T visit(AuthStringStartWithFilterBean authStringStartWithFilterBean);

    T visit(AuthStringNotStartWithFilterBean authStringNotStartWithFilterBean);

    T visit(AuthStringNotEndWithFilterBean authStringNotEndWithFilterBean);

    /**
     * The login variants of the belong filters, codes 51, 53, 11 and 13, are grouped together
     * after all the families.
     */
    T visit(AuthNumberBelongLoginFilterBean authNumberBelongLoginFilterBean);

    T visit(AuthNumberNotBelongLoginAuthFilterBean authNumberNotBelongLoginAuthFilterBean);

    T visit(AuthStringBelongLoginFilterBean authStringBelongLoginFilterBean);

    /**
     * Last overload. Any abstract method added to this interface makes every implementing class
     * fail to compile until it handles the new bean.
     */
    T visit(AuthStringNotBelongLoginFilterBean authStringNotBelongLoginFilterBean);
}
