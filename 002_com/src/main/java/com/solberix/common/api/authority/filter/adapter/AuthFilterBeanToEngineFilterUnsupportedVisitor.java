/*
 * Implements every visit method of AuthFilterBeanVisitor<EngineFilter> by throwing the
 * UnsupportedOperationException built by unsupported. A subclass overrides only the bean kinds it
 * can convert and inherits a failure for the rest. A bean reaches these methods through its own
 * accept call with the visitor, so the result is an EngineFilter or an exception, never a null
 * from this class. Adding a bean kind to AuthFilterBeanVisitor without a matching method here
 * leaves each concrete subclass to implement it or fail to compile.
 */
package com.solberix.common.api.authority.filter.adapter;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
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
import com.solberix.common.api.authority.filter.EngineFilter;

/**
 * Base of the visitors that turn row filter beans into engine filters. A bean a subclass does not
 * handle can not be turned into a filter on its own (combinations and filters on the logged-in
 * user are resolved before), so reaching it here is an error.
 */
public abstract class AuthFilterBeanToEngineFilterUnsupportedVisitor implements AuthFilterBeanVisitor<EngineFilter> {

    /**
     * This base holds no recursion into children. A subclass that handles and or or beans has to
     * visit each child itself.
     */
    @Override
    public EngineFilter visit(AuthAndFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * EngineCombineFilter is the only engine type that holds children, so and and or beans can
     * only map to it, with its flag set to match.
     */
    @Override
    public EngineFilter visit(AuthOrFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthEmptyFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * A subclass that turns this bean into EngineFalseFilter needs a SingleFieldSource, because
     * every single engine filter carries one.
     */
    @Override
    public EngineFilter visit(AuthFalseFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * Date beans: the engine date filters hold epoch milliseconds as Long, so a subclass
     * converting these beans must produce values in that form.
     */
    @Override
    public EngineFilter visit(AuthDateBelongFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthDateEqualFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * The engine has no date-specific null filter. EngineIsNullFilter and EngineNotNullFilter take
     * any field source.
     */
    @Override
    public EngineFilter visit(AuthDateNullFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthDateNotBelongFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthDateNotEqualFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthDateNotNullFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * EngineDateBeforeFilter and EngineDateAfterFilter hold a single Long bound, while the range
     * filters hold a start and an end.
     */
    @Override
    public EngineFilter visit(AuthDateBeforeFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthDateAfterFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * Number beans: the engine number filters hold boxed Double values, so a subclass converting
     * these beans produces Doubles.
     */
    @Override
    public EngineFilter visit(AuthNumberBelongFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthNumberEqualFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthNumberNullFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthNumberNotBelongAuthFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthNumberNotEqualFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthNumberNotNullFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * Greater and greater-or-equal are separate beans, while EngineNumberLargeFilter covers both
     * through its close flag: false for strictly greater, true to include the value itself.
     */
    @Override
    public EngineFilter visit(AuthNumberGreaterFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthNumberGreaterOrEqualFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * Likewise, less-or-equal and less both fit EngineNumberSmallFilter and are told apart by
     * close.
     */
    @Override
    public EngineFilter visit(AuthNumberLessOrEqualFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthNumberLessFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * String belong beans: EngineStringBelongFilter and its negation take a List<String> plus an
     * int type, and they are the only string filters that carry a type.
     */
    @Override
    public EngineFilter visit(AuthStringBelongFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthStringContainFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * EngineStringIsNullFilter and EngineStringNotNullFilter also treat the empty string as null,
     * unlike the general null filters.
     */
    @Override
    public EngineFilter visit(AuthStringNullFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthStringEndWithFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthStringNotBelongFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthStringNotContainFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthStringNotNullFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * Start-with and not-start-with have value-holding engine counterparts,
     * EngineStringStartWithFilter and EngineStringNotStartWithFilter, each taking a single String.
     */
    @Override
    public EngineFilter visit(AuthStringStartWithFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthStringNotStartWithFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthStringNotEndWithFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * The four login beans below, covering number and string for both belong and not-belong, have
     * no counterpart among the overloads of EngineSingleFilterVisitor.
     */
    @Override
    public EngineFilter visit(AuthNumberBelongLoginFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthNumberNotBelongLoginAuthFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthStringBelongLoginFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    @Override
    public EngineFilter visit(AuthStringNotBelongLoginFilterBean filterBean) {
        throw unsupported(filterBean);
    }

    /**
     * Returns the exception instead of throwing it, so each visit method can write throw
     * unsupported(filterBean) and the compiler sees that no value needs returning. Subclasses can
     * call it for beans they reject in only some cases.
     */
    protected UnsupportedOperationException unsupported(AuthFilterBean filterBean) {
        // Example: an AuthAndFilterBean gives the message row filter AuthAndFilterBean can not
        // become an engine filter here. The bean must not be null, because its class is read to
        // build the message.
        return new UnsupportedOperationException("row filter " + filterBean.getClass().getSimpleName() + " can not become an engine filter here");
    }
}
