/*
 * Describes one widget field: its identity (id, name, type), filters, drill state, a polymorphic
 * calculation value, geographic data, a sort, and a map of per-key FieldGroupMeasuresValue
 * settings. It is a Jackson bean: unknown keys are ignored when read and null fields are dropped
 * when written. The five primitive fields are always written. Equality and hashing cover all
 * eighteen fields.
 */
package com.solberix.dashboard.api.bean.widget.field;

import com.solberix.dashboard.api.bean.widget.dimension.sort.AbstractDimensionSortBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WidgetBeanField {
    private String name;
    /**
     * Repeats the class-level NON_NULL rule for this field alone; while the class annotation
     * stays, removing this one changes nothing.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<String> targetIds;
    private String id;
    /**
     * Plain int code with no checks; it is zero when unset.
     */
    private int type;
    private int geoType;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private FilterBean filter;
    /**
     * A second FilterBean, separate from filter and compared on its own in equals.
     */
    private FilterBean detailFilter;
    private boolean transform;
    private String transferName;
    private boolean copied;
    private String source;
    private boolean drilled;
    private List<DrillDirItem> drillDir;
    /**
     * Deserialized through the custom type resolver of WidgetBeanFieldValue from the nested
     * object's "type" key, falling back to EmptyFieldValue when that key is missing.
     */
    private WidgetBeanFieldValue calculate;
    /**
     * String-keyed settings; each value may nest further settings through its own cal map.
     */
    private Map<String, FieldGroupMeasuresValue> group;
    private String drillName;
    private GeographicBean geo;
    /**
     * Sort for the field as a whole, alongside the separate sorts that each group entry can hold.
     */
    private AbstractDimensionSortBean sort;

    public int getGeoType() {
        return geoType;
    }

    public void setGeoType(int geoType) {
        this.geoType = geoType;
    }

    public FilterBean getDetailFilter() {
        return detailFilter;
    }

    public void setDetailFilter(FilterBean detailFilter) {
        this.detailFilter = detailFilter;
    }

    /**
     * No-arg constructor that Jackson uses before applying setters for the keys that are present.
     */
    public WidgetBeanField() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFilter(FilterBean filter) {
        this.filter = filter;
    }

    public void setTransform(boolean transform) {
        this.transform = transform;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Stores the given list itself, so later edits to it alter this field's equality and hash.
     */
    public void setDrillDir(List<DrillDirItem> drillDir) {
        this.drillDir = drillDir;
    }

    public void setCalculate(WidgetBeanFieldValue calculate) {
        this.calculate = calculate;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public FilterBean getFilter() {
        return filter;
    }

    public boolean isTransform() {
        return transform;
    }

    public String getSource() {
        return source;
    }

    public List<DrillDirItem> getDrillDir() {
        return drillDir;
    }

    public boolean isCopied() {
        return copied;
    }

    public void setCopied(boolean copied) {
        this.copied = copied;
    }

    public WidgetBeanFieldValue getCalculate() {
        return calculate;
    }

    public boolean isDrilled() {
        return drilled;
    }

    public void setDrilled(boolean drilled) {
        this.drilled = drilled;
    }

    /**
     * The map is kept by reference, so entries changed afterwards change this object's equality.
     */
    public void setGroup(Map<String, FieldGroupMeasuresValue> group) {
        this.group = group;
    }

    public Map<String, FieldGroupMeasuresValue> getGroup() {
        return group;
    }

    public String getDrillName() {
        return drillName;
    }

    public void setDrillName(String drillName) {
        this.drillName = drillName;
    }

    public GeographicBean getGeo() {

        return geo;
    }

    public void setGeo(GeographicBean geo) {
        this.geo = geo;
    }

    public List<String> getTargetIds() {
        return targetIds;
    }

    public void setTargetIds(List<String> targetIds) {
        this.targetIds = targetIds;
    }

    public AbstractDimensionSortBean getSort() {
        return sort;
    }

    public void setSort(AbstractDimensionSortBean sort) {
        this.sort = sort;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    /**
     * The primitive fields come first and are boxed for AssistUtils.equals, followed by the
     * thirteen object fields; && stops at the first mismatch. A new field must go into both this
     * method and hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof WidgetBeanField
                && AssistUtils.equals(this.type, ((WidgetBeanField) obj).type)
                && AssistUtils.equals(this.geoType, ((WidgetBeanField) obj).geoType)
                && AssistUtils.equals(this.transform, ((WidgetBeanField) obj).transform)
                && AssistUtils.equals(this.copied, ((WidgetBeanField) obj).copied)
                && AssistUtils.equals(this.drilled, ((WidgetBeanField) obj).drilled)
                && AssistUtils.equals(name, ((WidgetBeanField) obj).name)
                && AssistUtils.equals(targetIds, ((WidgetBeanField) obj).targetIds)
                && AssistUtils.equals(id, ((WidgetBeanField) obj).id)
                && AssistUtils.equals(filter, ((WidgetBeanField) obj).filter)
                && AssistUtils.equals(detailFilter, ((WidgetBeanField) obj).detailFilter)
                && AssistUtils.equals(transferName, ((WidgetBeanField) obj).transferName)
                && AssistUtils.equals(source, ((WidgetBeanField) obj).source)
                && AssistUtils.equals(drillDir, ((WidgetBeanField) obj).drillDir)
                && AssistUtils.equals(calculate, ((WidgetBeanField) obj).calculate)
                && AssistUtils.equals(group, ((WidgetBeanField) obj).group)
                && AssistUtils.equals(drillName, ((WidgetBeanField) obj).drillName)
                && AssistUtils.equals(geo, ((WidgetBeanField) obj).geo)
                && AssistUtils.equals(sort, ((WidgetBeanField) obj).sort);
    }

    /**
     * Uses the same eighteen fields as equals, in declaration order. If a mutable field changes
     * while the object is held in a hash set or used as a map key, the object can no longer be
     * found there.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, targetIds, id, type, geoType, filter, detailFilter, transform, transferName, copied, source, drilled, drillDir, calculate, group, drillName, geo, sort);
    }

    /**
     * The text form comes from AssistUtils applied to this object, not from a hand-written field
     * list.
     */
    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
