/*
 * Builds a new filter bean of the same concrete class as the bean it visits, carrying over the
 * field id, target id, id and filter value. Dispatch runs in two stages. The outer visit methods
 * pick the broad kind: combine, empty, formula, empty formula or single. The combine and single
 * kinds call accept again with an anonymous nested visitor that resolves the exact subclass, and
 * single beans go on to date, number and string families. Each leaf builds the matching class with
 * its no-argument constructor and passes it to copyDefaultProperties, and only the formula case
 * copies one more property. The class keeps no fields, so calls share no state.
 */
package com.solberix.dashboard.api.bean.widget.filter.visitor;

import com.solberix.dashboard.api.bean.widget.filter.AbstractFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.CombineFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.SingleFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineAndFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineOrFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.FormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.SingleFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.date.AbstractDateFilterBean;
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
import com.solberix.dashboard.api.bean.widget.filter.date.DateFilterBeanVisitor;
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
import com.solberix.dashboard.api.bean.widget.filter.number.AbstractNumberFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongStringFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongStringValueWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBelongWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBottomNFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberBottomNWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberEqualFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberEqualToWidgetFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.NumberFilterBeanVisitor;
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
import com.solberix.dashboard.api.bean.widget.filter.string.AbstractStringFilterBean;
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
import com.solberix.dashboard.api.bean.widget.filter.string.StringFilterBeanVisitor;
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

/**
 * Implements the visitor with AbstractFilterBean as the result type, so every copy comes back
 * typed as the common base class, and a caller that needs the concrete class has to cast it. Every
 * branch returns an instance it has just built, so the copy and the source are different objects.
 * The four default property values are passed over exactly as the getters return them, and nothing
 * in this class clones them.
 */
public class FilterBeanCopyVisitor implements FilterBeanVisitor<AbstractFilterBean> {

    /**
     * Combine beans are resolved a second time: accept on the combine bean calls back into the
     * anonymous CombineFilterBeanVisitor below, which picks the And or Or subclass. Whatever that
     * visitor returns becomes this method's result unchanged. A null argument fails with
     * NullPointerException at the accept call, before any bean is created.
     */
    @Override
    public AbstractFilterBean visit(CombineFilterBean combineFilterBean) {
        return combineFilterBean.accept(new CombineFilterBeanVisitor<AbstractFilterBean>() {
            // And variant: a new CombineAndFilterBean receives the four default properties of the
            // source. Nothing else is read from the combine bean here, so any other state on the
            // copy is whatever the CombineAndFilterBean constructor sets.
            @Override
            public AbstractFilterBean visit(CombineAndFilterBean generaAndFilterBean) {
                CombineAndFilterBean newBean = new CombineAndFilterBean();
                copyDefaultProperties(generaAndFilterBean, newBean);
                return newBean;
            }

            // The Or variant mirrors the And case. An Or bean therefore copies to an Or bean and
            // never to an And bean, which keeps the combination kind of the source.
            @Override
            public AbstractFilterBean visit(CombineOrFilterBean generaOrFilterBean) {
                CombineOrFilterBean newBean = new CombineOrFilterBean();
                copyDefaultProperties(generaOrFilterBean, newBean);
                return newBean;
            }
        });
    }

    /**
     * An empty bean needs no second dispatch, and the copy is built as EmptyFilterBean itself with
     * only the default properties set.
     */
    @Override
    public AbstractFilterBean visit(EmptyFilterBean bean) {
        EmptyFilterBean newBean = new EmptyFilterBean();
        copyDefaultProperties(bean, newBean);
        return newBean;
    }

    /**
     * Formula bean: after the four shared properties, the formula ids are carried over as well.
     * This is the only branch that copies a property beyond what copyDefaultProperties handles.
     */
    @Override
    public AbstractFilterBean visit(FormulaFilterBean bean) {
        FormulaFilterBean newBean = new FormulaFilterBean();
        copyDefaultProperties(bean, newBean);
        // The formula ids go from getter to setter with no check or transformation here, so a null
        // value is passed on as null. It runs after the defaults, so nothing in
        // copyDefaultProperties can overwrite it.
        newBean.setFormulaIds(bean.getFormulaIds());
        return newBean;
    }

    /**
     * EmptyFormulaFilterBean gets the defaults only; unlike FormulaFilterBean, no formula ids are
     * read from it.
     */
    @Override
    public AbstractFilterBean visit(EmptyFormulaFilterBean bean) {
        EmptyFormulaFilterBean newBean = new EmptyFormulaFilterBean();
        copyDefaultProperties(bean, newBean);
        return newBean;
    }

    /**
     * Single beans go through SingleFilterBeanVisitor, which splits them into date, number and
     * string families, and each family then has its own visitor for the exact subclass. The VALUE
     * type parameter only lets any SingleFilterBean be accepted and plays no part in the copy.
     * Example: a DateAfterFilterBean with field id f, target id t, id i and value v comes here,
     * then goes to the AbstractDateFilterBean branch, then to the DateAfterFilterBean leaf. That
     * leaf returns a new DateAfterFilterBean holding f, t, i and v.
     */
    @Override
    public <VALUE> AbstractFilterBean visit(SingleFilterBean<VALUE> singleFilterBean) {
        return singleFilterBean.accept(new SingleFilterBeanVisitor<AbstractFilterBean>() {
            // Date family: a second accept call lands in the anonymous DateFilterBeanVisitor,
            // whose methods each rebuild one date subclass. An anonymous class must implement
            // every abstract method of its interface, so a new abstract visit method on
            // DateFilterBeanVisitor stops compilation until a branch is added here.
            @Override
            public <SUB_VALUE> AbstractFilterBean visit(AbstractDateFilterBean<SUB_VALUE> abstractDateFilterBean) {
                return abstractDateFilterBean.accept(new DateFilterBeanVisitor<AbstractFilterBean>() {
                    // Each date leaf follows the same three steps: construct the same class, copy
                    // the defaults, return it. The class must have a no-argument constructor
                    // visible from this package for the leaf to compile.
                    @Override
                    public AbstractFilterBean visit(DateBelongFilterBean bean) {
                        DateBelongFilterBean newBean = new DateBelongFilterBean();
                        // copyDefaultProperties is a private method of the enclosing class; the
                        // anonymous visitor reaches it through its implicit reference to the outer
                        // FilterBeanCopyVisitor instance.
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // Copies to DateNoBelongFilterBean rather than DateBelongFilterBean, because
                    // dispatch is by the runtime class of the source, so the copy never swaps to
                    // the opposite class.
                    @Override
                    public AbstractFilterBean visit(DateNoBelongFilterBean bean) {
                        DateNoBelongFilterBean newBean = new DateNoBelongFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateAfterFilterBean copy; the filter value reaches it only through
                    // copyDefaultProperties, which is the sole path by which any value reaches
                    // these date copies.
                    @Override
                    public AbstractFilterBean visit(DateAfterFilterBean bean) {
                        DateAfterFilterBean newBean = new DateAfterFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // No date-specific property is read for DateBeforeFilterBean, so any state
                    // beyond the four defaults stays at whatever the constructor sets.
                    @Override
                    public AbstractFilterBean visit(DateBeforeFilterBean bean) {
                        DateBeforeFilterBean newBean = new DateBeforeFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // A new DateEqualFilterBean is returned; this branch calls only getters on the
                    // source, inside copyDefaultProperties.
                    @Override
                    public AbstractFilterBean visit(DateEqualFilterBean bean) {
                        DateEqualFilterBean newBean = new DateEqualFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNoEqualFilterBean is copied the same way as its Equal counterpart but
                    // kept as its own class.
                    @Override
                    public AbstractFilterBean visit(DateNoEqualFilterBean bean) {
                        DateNoEqualFilterBean newBean = new DateNoEqualFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateTopNFilterBean copy under the same defaults-only rule as the other date
                    // leaves.
                    @Override
                    public AbstractFilterBean visit(DateTopNFilterBean bean) {
                        DateTopNFilterBean newBean = new DateTopNFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateBottomNFilterBean copy; like the TopN leaf, it carries only the four
                    // shared properties.
                    @Override
                    public AbstractFilterBean visit(DateBottomNFilterBean bean) {
                        DateBottomNFilterBean newBean = new DateBottomNFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNullFilterBean still has its filter value copied, whatever that value
                    // is, because copyDefaultProperties sets it for every class without checking.
                    @Override
                    public AbstractFilterBean visit(DateNullFilterBean bean) {
                        DateNullFilterBean newBean = new DateNullFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNotNullFilterBean copy, handled like the Null case.
                    @Override
                    public AbstractFilterBean visit(DateNotNullFilterBean bean) {
                        DateNotNullFilterBean newBean = new DateNotNullFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // The Widget variants have their own branches, so each is copied to its own
                    // Widget class and not to the plain class with a similar name.
                    @Override
                    public AbstractFilterBean visit(DateNoEqualWidgetFilterBean bean) {
                        DateNoEqualWidgetFilterBean newBean = new DateNoEqualWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateAfterWidgetFilterBean is rebuilt as itself; the four shared properties
                    // are the only values taken from the source.
                    @Override
                    public AbstractFilterBean visit(DateAfterWidgetFilterBean bean) {
                        DateAfterWidgetFilterBean newBean = new DateAfterWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateBeforeWidgetFilterBean copy, matching the plain Before leaf in steps but
                    // producing the Widget class.
                    @Override
                    public AbstractFilterBean visit(DateBeforeWidgetFilterBean bean) {
                        DateBeforeWidgetFilterBean newBean = new DateBeforeWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateEqualWidgetFilterBean copy with the four defaults.
                    @Override
                    public AbstractFilterBean visit(DateEqualWidgetFilterBean bean) {
                        DateEqualWidgetFilterBean newBean = new DateEqualWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNoBelongWidgetFilterBean copy; no Widget-specific property is read, so
                    // extra state comes from the constructor.
                    @Override
                    public AbstractFilterBean visit(DateNoBelongWidgetFilterBean bean) {
                        DateNoBelongWidgetFilterBean newBean = new DateNoBelongWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateBelongWidgetFilterBean copy, the positive counterpart of the leaf above.
                    @Override
                    public AbstractFilterBean visit(DateBelongWidgetFilterBean bean) {
                        DateBelongWidgetFilterBean newBean = new DateBelongWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateBelongStringFilterBean copy; the filter value moves as one object from
                    // getter to setter, whatever its type in this subclass.
                    @Override
                    public AbstractFilterBean visit(DateBelongStringFilterBean bean) {
                        DateBelongStringFilterBean newBean = new DateBelongStringFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNoBelongStringFilterBean copy with the defaults only.
                    @Override
                    public AbstractFilterBean visit(DateNoBelongStringFilterBean bean) {
                        DateNoBelongStringFilterBean newBean = new DateNoBelongStringFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateContainFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateContainFilterBean bean) {
                        DateContainFilterBean newBean = new DateContainFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNoContainFilterBean copy, kept as its own class.
                    @Override
                    public AbstractFilterBean visit(DateNoContainFilterBean bean) {
                        DateNoContainFilterBean newBean = new DateNoContainFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateBeginWithFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateBeginWithFilterBean bean) {
                        DateBeginWithFilterBean newBean = new DateBeginWithFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNoBeginWithFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateNoBeginWithFilterBean bean) {
                        DateNoBeginWithFilterBean newBean = new DateNoBeginWithFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNoEndWithFilterBean sits before DateEndWithFilterBean here; method order
                    // has no effect because overload choice is fixed by the parameter type.
                    @Override
                    public AbstractFilterBean visit(DateNoEndWithFilterBean bean) {
                        DateNoEndWithFilterBean newBean = new DateNoEndWithFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateEndWithFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateEndWithFilterBean bean) {
                        DateEndWithFilterBean newBean = new DateEndWithFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateWidgetBelongValueFilterBean copy with the defaults only.
                    @Override
                    public AbstractFilterBean visit(DateWidgetBelongValueFilterBean bean) {
                        DateWidgetBelongValueFilterBean newBean = new DateWidgetBelongValueFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateContainWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateContainWidgetFilterBean bean) {
                        DateContainWidgetFilterBean newBean = new DateContainWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNotContainWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateNotContainWidgetFilterBean bean) {
                        DateNotContainWidgetFilterBean newBean = new DateNotContainWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateBeginWithWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateBeginWithWidgetFilterBean bean) {
                        DateBeginWithWidgetFilterBean newBean = new DateBeginWithWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNotBeginWithWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateNotBeginWithWidgetFilterBean bean) {
                        DateNotBeginWithWidgetFilterBean newBean = new DateNotBeginWithWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateEndWithWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateEndWithWidgetFilterBean bean) {
                        DateEndWithWidgetFilterBean newBean = new DateEndWithWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNotEndWithWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateNotEndWithWidgetFilterBean bean) {
                        DateNotEndWithWidgetFilterBean newBean = new DateNotEndWithWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateTopNWidgetFilterBean copy; as with the plain TopN leaf, no property
                    // beyond the four defaults is read.
                    @Override
                    public AbstractFilterBean visit(DateTopNWidgetFilterBean bean) {
                        DateTopNWidgetFilterBean newBean = new DateTopNWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateBottomNWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateBottomNWidgetFilterBean bean) {
                        DateBottomNWidgetFilterBean newBean = new DateBottomNWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateBelongStringValueWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateBelongStringValueWidgetFilterBean bean) {
                        DateBelongStringValueWidgetFilterBean newBean = new DateBelongStringValueWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateNotBelongStringValueWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(DateNotBelongStringValueWidgetFilterBean bean) {
                        DateNotBelongStringValueWidgetFilterBean newBean = new DateNotBelongStringValueWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // DateGroupBelongDateWidgetFilterBean copy with the four shared properties.
                    @Override
                    public AbstractFilterBean visit(DateGroupBelongDateWidgetFilterBean bean) {
                        DateGroupBelongDateWidgetFilterBean newBean = new DateGroupBelongDateWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // Last date leaf: DateGroupNotBelongDateWidgetFilterBean is rebuilt the same
                    // way, and its result flows back through the date accept call and then the
                    // single accept call to the caller.
                    @Override
                    public AbstractFilterBean visit(DateGroupNotBelongDateWidgetFilterBean bean) {
                        DateGroupNotBelongDateWidgetFilterBean newBean = new DateGroupNotBelongDateWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }
                });
            }

            // Number family: the same second-level dispatch as for dates, through an anonymous
            // NumberFilterBeanVisitor. Every number leaf below returns a new instance of the exact
            // subclass it received. As with the date visitor, a new abstract method on the
            // interface must get a branch here before this compiles.
            @Override
            public <SUB_VALUE> AbstractFilterBean visit(AbstractNumberFilterBean<SUB_VALUE> abstractNumberFilterBean) {
                return abstractNumberFilterBean.accept(new NumberFilterBeanVisitor<AbstractFilterBean>() {
                    // NumberBelongFilterBean copy; the number leaves set nothing beyond the shared
                    // four, so a numeric filter value is carried only as the filter value
                    // property.
                    @Override
                    public AbstractFilterBean visit(NumberBelongFilterBean bean) {
                        NumberBelongFilterBean newBean = new NumberBelongFilterBean();
                        // The call goes through the outer instance's private helper, the same one
                        // every other leaf uses, so a change there changes every copy at once.
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberNoBelongFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberNoBelongFilterBean bean) {
                        NumberNoBelongFilterBean newBean = new NumberNoBelongFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberEqualFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberEqualFilterBean bean) {
                        NumberEqualFilterBean newBean = new NumberEqualFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberNoEqualFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberNoEqualFilterBean bean) {
                        NumberNoEqualFilterBean newBean = new NumberNoEqualFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberLargeFilterBean copy with the four defaults.
                    @Override
                    public AbstractFilterBean visit(NumberLargeFilterBean bean) {
                        NumberLargeFilterBean newBean = new NumberLargeFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberLargeOrEqualFilterBean copy, its own class and not merged with the
                    // Large leaf.
                    @Override
                    public AbstractFilterBean visit(NumberLargeOrEqualFilterBean bean) {
                        NumberLargeOrEqualFilterBean newBean = new NumberLargeOrEqualFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberSmallFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberSmallFilterBean bean) {
                        NumberSmallFilterBean newBean = new NumberSmallFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberSmallOrEqualFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberSmallOrEqualFilterBean bean) {
                        NumberSmallOrEqualFilterBean newBean = new NumberSmallOrEqualFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberNullFilterBean copy; its filter value is still copied without any
                    // check.
                    @Override
                    public AbstractFilterBean visit(NumberNullFilterBean bean) {
                        NumberNullFilterBean newBean = new NumberNullFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberNotNullFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberNotNullFilterBean bean) {
                        NumberNotNullFilterBean newBean = new NumberNotNullFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberTopNFilterBean copy; no number-specific setting is read from the
                    // source.
                    @Override
                    public AbstractFilterBean visit(NumberTopNFilterBean bean) {
                        NumberTopNFilterBean newBean = new NumberTopNFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberBottomNFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberBottomNFilterBean bean) {
                        NumberBottomNFilterBean newBean = new NumberBottomNFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberBelongStringFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberBelongStringFilterBean bean) {
                        NumberBelongStringFilterBean newBean = new NumberBelongStringFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberNoBelongStringFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberNoBelongStringFilterBean bean) {
                        NumberNoBelongStringFilterBean newBean = new NumberNoBelongStringFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberBelongWidgetFilterBean copy, built as the Widget class because
                    // dispatch uses the source's runtime type.
                    @Override
                    public AbstractFilterBean visit(NumberBelongWidgetFilterBean bean) {
                        NumberBelongWidgetFilterBean newBean = new NumberBelongWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberEqualToWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberEqualToWidgetFilterBean bean) {
                        NumberEqualToWidgetFilterBean newBean = new NumberEqualToWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberNotEqualToWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberNotEqualToWidgetFilterBean bean) {
                        NumberNotEqualToWidgetFilterBean newBean = new NumberNotEqualToWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberLargeWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberLargeWidgetFilterBean bean) {
                        NumberLargeWidgetFilterBean newBean = new NumberLargeWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberLargeOrEqualWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberLargeOrEqualWidgetFilterBean bean) {
                        NumberLargeOrEqualWidgetFilterBean newBean = new NumberLargeOrEqualWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberSmallWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberSmallWidgetFilterBean bean) {
                        NumberSmallWidgetFilterBean newBean = new NumberSmallWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberSmallOrEqualWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberSmallOrEqualWidgetFilterBean bean) {
                        NumberSmallOrEqualWidgetFilterBean newBean = new NumberSmallOrEqualWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberTopNWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberTopNWidgetFilterBean bean) {
                        NumberTopNWidgetFilterBean newBean = new NumberTopNWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberBottomNWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberBottomNWidgetFilterBean bean) {
                        NumberBottomNWidgetFilterBean newBean = new NumberBottomNWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // NumberBelongStringValueWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(NumberBelongStringValueWidgetFilterBean bean) {
                        NumberBelongStringValueWidgetFilterBean newBean = new NumberBelongStringValueWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // Last number leaf: NumberNotBelongStringValueWidgetFilterBean is copied with
                    // the defaults, and the result returns through both accept calls.
                    @Override
                    public AbstractFilterBean visit(NumberNotBelongStringValueWidgetFilterBean bean) {
                        NumberNotBelongStringValueWidgetFilterBean newBean = new NumberNotBelongStringValueWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }
                });
            }

            // String family: an anonymous StringFilterBeanVisitor resolves the string subclass, in
            // the same form as the date and number visitors. The SUB_VALUE type parameter only
            // widens what can be accepted and does not affect the returned type.
            @Override
            public <SUB_VALUE> AbstractFilterBean visit(AbstractStringFilterBean<SUB_VALUE> abstractStringFilterBean) {
                return abstractStringFilterBean.accept(new StringFilterBeanVisitor<AbstractFilterBean>() {
                    // StringBelongFilterBean copy; like every string leaf, it carries only the
                    // four properties from copyDefaultProperties.
                    @Override
                    public AbstractFilterBean visit(StringBelongFilterBean bean) {
                        StringBelongFilterBean newBean = new StringBelongFilterBean();
                        // The helper sets the properties after construction, so any constructor
                        // default for these four properties is overwritten by the source's values,
                        // null included.
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringNoBelongFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringNoBelongFilterBean bean) {
                        StringNoBelongFilterBean newBean = new StringNoBelongFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringContainFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringContainFilterBean bean) {
                        StringContainFilterBean newBean = new StringContainFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringNoContainFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringNoContainFilterBean bean) {
                        StringNoContainFilterBean newBean = new StringNoContainFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringBeginWithFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringBeginWithFilterBean bean) {
                        StringBeginWithFilterBean newBean = new StringBeginWithFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringNoBeginWithFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringNoBeginWithFilterBean bean) {
                        StringNoBeginWithFilterBean newBean = new StringNoBeginWithFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringEndWithFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringEndWithFilterBean bean) {
                        StringEndWithFilterBean newBean = new StringEndWithFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringNoEndWithFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringNoEndWithFilterBean bean) {
                        StringNoEndWithFilterBean newBean = new StringNoEndWithFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringNullFilterBean copy; its filter value is copied unchanged, even if
                    // null.
                    @Override
                    public AbstractFilterBean visit(StringNullFilterBean bean) {
                        StringNullFilterBean newBean = new StringNullFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringNotNullFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringNotNullFilterBean bean) {
                        StringNotNullFilterBean newBean = new StringNotNullFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringTopNFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringTopNFilterBean bean) {
                        StringTopNFilterBean newBean = new StringTopNFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringBottomNFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringBottomNFilterBean bean) {
                        StringBottomNFilterBean newBean = new StringBottomNFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringBelongWidgetFilterBean copy, kept as the Widget class.
                    @Override
                    public AbstractFilterBean visit(StringBelongWidgetFilterBean bean) {
                        StringBelongWidgetFilterBean newBean = new StringBelongWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringNotBelongWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringNotBelongWidgetFilterBean bean) {
                        StringNotBelongWidgetFilterBean newBean = new StringNotBelongWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringContainWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringContainWidgetFilterBean bean) {
                        StringContainWidgetFilterBean newBean = new StringContainWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringNotContainWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringNotContainWidgetFilterBean bean) {
                        StringNotContainWidgetFilterBean newBean = new StringNotContainWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringBeginWithWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringBeginWithWidgetFilterBean bean) {
                        StringBeginWithWidgetFilterBean newBean = new StringBeginWithWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringNotBeginWithWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringNotBeginWithWidgetFilterBean bean) {
                        StringNotBeginWithWidgetFilterBean newBean = new StringNotBeginWithWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringEndWithWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringEndWithWidgetFilterBean bean) {
                        StringEndWithWidgetFilterBean newBean = new StringEndWithWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringNotEndWithWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringNotEndWithWidgetFilterBean bean) {
                        StringNotEndWithWidgetFilterBean newBean = new StringNotEndWithWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringTopNWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringTopNWidgetFilterBean bean) {
                        StringTopNWidgetFilterBean newBean = new StringTopNWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringBottomNWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringBottomNWidgetFilterBean bean) {
                        StringBottomNWidgetFilterBean newBean = new StringBottomNWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // StringBelongStringWidgetFilterBean copy.
                    @Override
                    public AbstractFilterBean visit(StringBelongStringWidgetFilterBean bean) {
                        StringBelongStringWidgetFilterBean newBean = new StringBelongStringWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }

                    // Last string leaf: StringNotBelongStringWidgetFilterBean is copied with the
                    // defaults, and the result passes back through the string and single accept
                    // calls.
                    @Override
                    public AbstractFilterBean visit(StringNotBelongStringWidgetFilterBean bean) {
                        StringNotBelongStringWidgetFilterBean newBean = new StringNotBelongStringWidgetFilterBean();
                        copyDefaultProperties(bean, newBean);
                        return newBean;
                    }
                });
            }
        });
    }

    /**
     * Copies the four properties shared by every filter bean from source to target. It is the one
     * place that decides which base properties a copy carries, so a property added to
     * AbstractFilterBean reaches copies only if it is set here. Each value goes from getter to
     * matching setter with no null check or transformation, so a null field id stays null on the
     * copy. The target must already be built, and the caller returns it afterwards.
     */
    private void copyDefaultProperties(AbstractFilterBean source, AbstractFilterBean target) {
        target.setFieldId(source.getFieldId());
        target.setTargetId(source.getTargetId());
        // The id is copied as is, so the copy and its source report the same id; anything that
        // needs the copy to have its own id has to set it after this returns.
        target.setId(source.getId());
        // The filter value is passed straight from the getter's result and no new value object is
        // created here. If the getter returns a mutable object, source and copy refer to the same
        // one unless the setter itself duplicates it.
        target.setFilterValue(source.getFilterValue());
    }
}
