/*
 * Holds the state every dimension kind shares: id, used flag, base and tree filters, sort, type
 * code and table id. The setters return the instance so calls can be chained. Each subclass
 * implements clone() by passing a new instance of its own type to the protected clone(D) helper,
 * which copies this state, and then sets its own fields. equals compares all seven fields, and
 * each subclass adds its own checks on top.
 */
package com.solberix.base.api.widget.dimension;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * 所有组件维度的抽象实现
 */
public abstract class AbstractDimension implements Dimension {
    private String id;
    private boolean used;
    private List<Filter> baseFilters;
    private List<Filter> treeFilters;
    private DimensionAndTargetSort sort;
    /**
     * Zero until a subclass constructor sets it from DimensionType; CommonDimension, DateDimension
     * and FormulaDimension each do so.
     */
    private int dimensionType;
    private String tableId;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTableId() {
        return tableId;
    }

    /**
     * GroupWidgetBuilder.build calls this to fill a missing table id. It returns this so the call
     * can be chained.
     */
    @Override
    public AbstractDimension setTableId(String tableId) {
        this.tableId = tableId;
        return this;
    }

    @Override
    public AbstractDimension setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public boolean isUsed() {
        return used;
    }

    @Override
    public AbstractDimension setUsed(boolean used) {
        this.used = used;
        return this;
    }

    @Override
    public List<Filter> getBaseFilters() {
        return baseFilters;
    }

    @Override
    public AbstractDimension setBaseFilters(List<Filter> filters) {
        this.baseFilters = filters;
        return this;
    }

    @Override
    public List<Filter> getTreeFilters() {
        return treeFilters;
    }

    @Override
    public AbstractDimension setTreeFilters(List<Filter> treeFilters) {
        this.treeFilters = treeFilters;
        return this;
    }

    @Override
    public DimensionAndTargetSort getSort() {
        return sort;
    }

    @Override
    public AbstractDimension setSort(DimensionAndTargetSort sort) {
        this.sort = sort;
        return this;
    }

    @Override
    public int getDimensionType() {
        return dimensionType;
    }

    public AbstractDimension setDimensionType(int dimensionType) {
        this.dimensionType = dimensionType;
        return this;
    }

    @Override
    public abstract AbstractDimension clone();

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof AbstractDimension)
                && AssistUtils.equals(used, ((AbstractDimension) obj).used)
                && AssistUtils.equals(dimensionType, ((AbstractDimension) obj).dimensionType)
                && AssistUtils.equals(id, ((AbstractDimension) obj).id)
                && AssistUtils.equals(tableId, ((AbstractDimension) obj).tableId)
                && AssistUtils.equals(baseFilters, ((AbstractDimension) obj).baseFilters)
                && AssistUtils.equals(treeFilters, ((AbstractDimension) obj).treeFilters)
                && AssistUtils.equals(sort, ((AbstractDimension) obj).sort);
    }

    /**
     * tableId is compared in equals but left out of the hash. Equal objects still get equal
     * hashes; dimensions that differ only in table id simply share a hash.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, used, baseFilters, treeFilters, sort, dimensionType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Filters are cloned through CloneHelper.cloneWidgetObjects and the sort through
     * CloneHelper.cloneObject. Id, tableId, type code and the used flag are copied as values. Each
     * setter returns the same instance, so the chain fills dimension and the method returns it.
     */
    protected <D extends AbstractDimension> D clone(D dimension) {
        dimension.setBaseFilters(CloneHelper.cloneWidgetObjects(baseFilters))
                .setDimensionType(dimensionType)
                .setTableId(tableId)
                .setTreeFilters(CloneHelper.cloneWidgetObjects(treeFilters))
                .setId(id)
                .setSort(CloneHelper.cloneObject(sort))
                .setUsed(used);
        return dimension;
    }
}
