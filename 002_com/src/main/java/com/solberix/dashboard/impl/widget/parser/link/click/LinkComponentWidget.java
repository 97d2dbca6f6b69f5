/*
 * Wraps another component widget and forwards its identity, data flags, dimensions, targets,
 * filters, type and visitor dispatch to that delegate. Alongside the delegate it carries extra
 * link context: link widgets, a user, a parameter context, controller and drill filters, a cell
 * provider, a field-filter flag and an optional dimension switcher. Setters return the wrapper, so
 * these values are attached in one chain after construction, and clone rebuilds a copy the same
 * way. switchDimension resolves a dimension either through the supplied switcher or, without one,
 * by id among the delegate's dimensions.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import com.solberix.base.api.Session;
import com.solberix.base.api.widget.AbstractComponentWidget;
import com.solberix.base.api.widget.AbstractWidget;
import com.solberix.base.api.widget.ComponentWidgetVisitor;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.type.Type;
import com.solberix.base.impl.utils.CloneHelper;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.utils.CompareUtils;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.function.BiFunction;

public class LinkComponentWidget extends AbstractComponentWidget {
    /**
     * Target of every forwarded call and set only by the constructor, so a null delegate makes the
     * forwarded getters throw NullPointerException.
     */
    private AbstractComponentWidget delegate;
    private List<LinkWidget> linkWidgets;
    private FineAuthorityUser fineAuthorityUser;
    private ParameterContext parameterContext;
    private List<Filter> controllerFilters;
    private List<Filter> drillFilters;
    private WidgetCellProvider widgetCellProvider;
    /**
     * Optional; when null, switchDimension falls back to an id lookup on the delegate's
     * dimensions.
     */
    private BiFunction<String, String, Dimension> dimensionSwitcher;
    //是否穿透字段过滤
    private boolean transferFieldFilter;

    public LinkComponentWidget(AbstractComponentWidget delegate) {
        this.delegate = delegate;
    }

    public WidgetCellProvider getWidgetCellProvider() {
        return widgetCellProvider;
    }

    public LinkComponentWidget setWidgetCellProvider(WidgetCellProvider widgetCellProvider) {
        this.widgetCellProvider = widgetCellProvider;
        return this;
    }

    public List<Filter> getControllerFilters() {
        return controllerFilters;
    }

    public LinkComponentWidget setControllerFilters(List<Filter> controllerFilters) {
        this.controllerFilters = controllerFilters;
        return this;
    }

    public List<Filter> getDrillFilters() {
        return drillFilters;
    }

    public LinkComponentWidget setDrillFilters(List<Filter> drillFilters) {
        this.drillFilters = drillFilters;
        return this;
    }

    public AbstractComponentWidget getDelegate() {
        return delegate;
    }

    public FineAuthorityUser getFineAuthorityUser() {
        return fineAuthorityUser;
    }

    public LinkComponentWidget setFineAuthorityUser(FineAuthorityUser fineAuthorityUser) {
        this.fineAuthorityUser = fineAuthorityUser;
        return this;
    }

    public boolean isTransferFieldFilter() {
        return transferFieldFilter;
    }

    public LinkComponentWidget setTransferFieldFilter(boolean transferFieldFilter) {
        this.transferFieldFilter = transferFieldFilter;
        return this;
    }

    public LinkComponentWidget setDimensionSwitcher(BiFunction<String, String, Dimension> dimensionSwitcher) {
        this.dimensionSwitcher = dimensionSwitcher;
        return this;
    }

    @Override
    public boolean isRealData() {
        return delegate.isRealData();
    }

    @Override
    public boolean isAllData() {
        return delegate.isAllData();
    }

    @Override
    public AbstractWidget clone() {
        // Only the delegate goes through CloneHelper. The other fields are handed to the new
        // wrapper's setters, which just assign them, so the copy refers to the same lists,
        // provider, context and switcher objects as the original.
        return new LinkComponentWidget(CloneHelper.cloneObject(delegate)).setLinkWidgets(linkWidgets).setParameterContext(parameterContext).
                setWidgetCellProvider(widgetCellProvider).setFineAuthorityUser(fineAuthorityUser).setTransferFieldFilter(transferFieldFilter).
                setDimensionSwitcher(dimensionSwitcher);
    }

    public List<LinkWidget> getLinkWidgets() {
        return linkWidgets;
    }

    public LinkComponentWidget setLinkWidgets(List<LinkWidget> linkWidgets) {
        this.linkWidgets = linkWidgets;
        return this;
    }

    @Override
    public String getTableId() {
        return delegate.getTableId();
    }

    @Override
    public Session getSession() {
        return delegate.getSession();
    }

    @Override
    public List<Dimension> getDimensions() {
        return delegate.getDimensions();
    }

    @Override
    public List<Target> getTargets() {
        return delegate.getTargets();
    }

    @Override
    public String getWidgetId() {
        return delegate.getWidgetId();
    }

    @Override
    public List<Filter> getFilters() {
        // No copy is made here; callers get exactly the list object the delegate returns.
        return delegate.getFilters();
    }

    @Override
    public Type getType() {
        return delegate.getType();
    }

    /**
     * Without a switcher, fieldId is ignored and the first delegate dimension whose id equals id
     * is returned, or null if none does. For dimensions with ids d1 and d2, id d2 yields the
     * second one and id d9 yields null. With a switcher, both arguments go to it and its answer is
     * returned as is.
     */
    public Dimension switchDimension(String id, String fieldId) {
        if (dimensionSwitcher == null) {
            return delegate.getDimensions().stream().filter(dimension -> CompareUtils.isEqual(dimension.getId(), id)).findFirst().orElse(null);
        }
        return dimensionSwitcher.apply(id, fieldId);
    }


    @Override
    public <T> T accept(ComponentWidgetVisitor<T> visitor) {
        // Dispatch is done by the delegate, so the visitor sees the delegate's concrete widget
        // rather than this wrapper.
        return delegate.accept(visitor);
    }

    public ParameterContext getParameterContext() {
        return parameterContext;
    }

    public LinkComponentWidget setParameterContext(ParameterContext parameterContext) {
        this.parameterContext = parameterContext;
        return this;
    }
}
