/*
 * Declares a visitor with one visit overload per concrete source filter type, returning a
 * caller-chosen T. Each such filter's accept(DirectSourceFilterVisitor) calls visit(this), and
 * since overloads resolve on the static type of this, each call lands on the overload for that
 * exact class without casts.
 */
package com.solberix.base.api.widget.filter;

/**
 * A new source filter type needs its own overload here; because these methods are abstract, every
 * implementing visitor must then add a case for it to compile.
 */
public interface DirectSourceFilterVisitor<T> {
    T visit(BelongFilter belongFilter);
    T visit(NotBelongFilter notBelongFilter);
    T visit(BottomNFilter bottomNFilter);
    T visit(DateAfterFilter dateAfterFilter);
    T visit(DateBeforeFilter dateBeforeFilter);
    T visit(DateBelongFilter dateBelongFilter);
    T visit(DateBelongRangeFilter dateBelongRangeFilter);
    T visit(DateEqualFilter dateEqualFilter);
    T visit(DateNotBelongFilter dateNotBelongFilter);
    T visit(DateNotBelongRangeFilter dateNotBelongRangeFilter);
    T visit(DateNotEqualFilter dateNotEqualFilter);
    /**
     * Filters without parameters, such as FalseFilter, still get their own overload so visitors
     * can tell them apart by type alone.
     */
    T visit(FalseFilter falseFilter);
    T visit(NotNullFilter notNullFilter);
    T visit(NumberBelongRangeFilter numberBelongRangeFilter);

    T visit(NumberEqualFilter numberEqualFilter);
    T visit(IsNullFilter isNullFilter);
    T visit(NumberLargeFilter numberLargeFilter);
    T visit(NumberLessThanAvgFilter numberLessThanAvgFilter);
    T visit(NumberLargeThanAvgFilter numberLargeThanAvgFilter);
    T visit(TrueFilter trueFilter);
    T visit(TopNFilter topNFilter);
    T visit(StringNotNullFilter stringNotNullFilter);
    T visit(StringNotEndWithFilter stringNotEndWithFilter);
    T visit(StringNotContainFilter stringNotContainFilter);
    T visit(StringNotBelongFilter stringNotBelongFilter);
    T visit(StringNotBeginWithFilter stringNotBeginWithFilter);
    T visit(StringIsNullFilter stringIsNullFilter);
    T visit(StringEndWithFilter stringEndWithFilter);
    T visit(StringContainFilter stringContainFilter);
    T visit(StringBelongFilter stringBelongFilter);
    T visit(StringBeginWithFilter stringBeginWithFilter);
    T visit(NumberLessFilter numberLessFilter);
    T visit(NumberNotEqualFilter numberNotEqualFilter);

    T visit(NumberNotBelongRangeFilter numberNotBelongRangeFilter);
}
