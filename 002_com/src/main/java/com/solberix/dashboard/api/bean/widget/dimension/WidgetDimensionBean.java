/*
 * Describes one dimension of a widget: its field and source identifiers, sorting, grouping,
 * filter, calculation, drill data and number format settings. Jackson reads the numeric "type"
 * property and passes it to DimensionBeanTypeIdResolver, which picks the subclass to build.
 * Unknown JSON properties are ignored, and null fields are left out when writing. Value equality
 * covers every field.
 */
package com.solberix.dashboard.api.bean.widget.dimension;

import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.relation.TargetRelationBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.AbstractDimensionSortBean;
import com.solberix.dashboard.api.bean.widget.drill.DrillSequence;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;
import java.util.Map;

/**
 * The type id is the existing "type" field, not an extra property. CUSTOM routes the choice of
 * class through DimensionBeanTypeIdResolver. The base class is used when no type is available.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        defaultImpl = WidgetDimensionBean.class
)
@JsonTypeIdResolver(DimensionBeanTypeIdResolver.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WidgetDimensionBean {

    /**
     * Read and written under the JSON name "_src" rather than "src".
     */
    @JsonProperty(value = "_src")
    private WidgetDimensionSrc src;

    private String did;

    private String dimID;

    private String name;

    /**
     * Selects the concrete subclass during deserialization through
     * DimensionBeanTypeIdResolver.getClassByType, for example 2 for NumberWidgetDimensionBean.
     */
    private int type;

    private boolean notShowNull;

    private String id;

    private String fieldId;

    private int toCountType;

    private TargetRelationBean targetRelation;

    private AbstractDimensionSortBean sort;

    private AbstractDimensionGroupBean group;

    private WidgetTargetCalculationType calculation;

    /**
     * Repeats the class level NON_NULL rule, so a null filter is left out of the JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private FilterBean filter;

    private DimensionSettingsBean settings;

    private List<DrillSequence> drillSequence;

    private boolean showMissingTime;

    private int metric;

    /**
     * The JSON name is "drillDimensions". The Java name is drillFields.
     */
    @JsonProperty(value = "drillDimensions")
    private Map<String, SwitchDimensionBean> drillFields;

    private String counterDep;

    /**
     * Starts as true, so a bean whose JSON lacks this property keeps true. used below works the
     * same way.
     */
    private boolean repeatCal = true;

    private int formatStyle;

    private int formatDecimal;

    private int numLevel;

    private String unit;

    private boolean numSeparators;

    private boolean used = true;

    public Map<String, SwitchDimensionBean> getDrillFields() {
        return drillFields;
    }

    public void setDrillFields(Map<String, SwitchDimensionBean> drillFields) {
        this.drillFields = drillFields;
    }

    public void setSrc(WidgetDimensionSrc src) {
        this.src = src;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDimID(String dimID) {
        this.dimID = dimID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNotShowNull(boolean notShowNull) {
        this.notShowNull = notShowNull;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public void setTargetRelation(TargetRelationBean targetRelation) {
        this.targetRelation = targetRelation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setSort(AbstractDimensionSortBean sort) {
        this.sort = sort;
    }

    public void setGroup(AbstractDimensionGroupBean group) {
        this.group = group;
    }

    public void setFilter(FilterBean filter) {
        this.filter = filter;
    }

    public void setCalculation(WidgetTargetCalculationType calculation) {
        this.calculation = calculation;
    }

    public WidgetDimensionSrc getSrc() {
        return this.src;
    }

    public String getDid() {
        return this.did;
    }

    public String getDimID() {
        return this.dimID;
    }

    public String getName() {
        return this.name;
    }

    public boolean isUsed() {
        return used;
    }

    public boolean isNotShowNull() {
        return this.notShowNull;
    }

    /**
     * Returns the same field as isNotShowNull, so either getter can be used.
     */
    public boolean getNotShowNull() {
        return this.notShowNull;
    }

    public TargetRelationBean getTargetRelation() {
        return this.targetRelation;
    }

    public String getId() {
        return this.id;
    }

    public String getFieldId() {
        return this.fieldId;
    }

    public AbstractDimensionSortBean getSort() {
        return this.sort;
    }

    public AbstractDimensionGroupBean getGroup() {
        return this.group;
    }

    //过滤类型为37的过滤条件不返回
    public FilterBean getFilter() {
        // A filter whose filter type is 37 is hidden from every caller of this getter, and a null
        // filter stays null. Jackson writes through this getter, so NON_NULL drops a type 37
        // filter from the output. AbstractDimensionBean.init also never copies one. The field
        // itself is kept, and equals still compares it.
        if(null != filter && filter.getFilterType() != 37){
            return filter;
        }
        return null;
    }

    public WidgetTargetCalculationType getCalculation() {
        return this.calculation;
    }

    public DimensionSettingsBean getSettings() {
        return this.settings;
    }

    public int getToCountType() {
        return this.toCountType;
    }

    public void setSettings(DimensionSettingsBean settings) {
        this.settings = settings;
    }

    public void setToCountType(int toCountType) {
        this.toCountType = toCountType;
    }

    public int getType() {
        return this.type;
    }

    public void setDrillSequence(List<DrillSequence> drillSequence) {
        this.drillSequence = drillSequence;
    }

    public List<DrillSequence> getDrillSequence() {
        return this.drillSequence;
    }

    public boolean isShowMissingTime() {
        return showMissingTime;
    }

    public void setShowMissingTime(boolean showMissingTime) {
        this.showMissingTime = showMissingTime;
    }

    public int getMetric() {
        return metric;
    }

    public void setMetric(int metric) {
        this.metric = metric;
    }

    public String getCounterDep() {
        return counterDep;
    }

    public void setCounterDep(String counterDep) {
        this.counterDep = counterDep;
    }

    public boolean isRepeatCal() {
        return repeatCal;
    }

    public void setRepeatCal(boolean repeatCal) {
        this.repeatCal = repeatCal;
    }

    public int getFormatStyle() {
        return formatStyle;
    }

    public void setFormatStyle(int formatStyle) {
        this.formatStyle = formatStyle;
    }

    public int getFormatDecimal() {
        return formatDecimal;
    }

    public void setFormatDecimal(int formatDecimal) {
        this.formatDecimal = formatDecimal;
    }

    public int getNumLevel() {
        return numLevel;
    }

    public void setNumLevel(int numLevel) {
        this.numLevel = numLevel;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isNumSeparators() {
        return numSeparators;
    }

    public void setNumSeparators(boolean numSeparators) {
        this.numSeparators = numSeparators;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares all 27 fields, reading filter directly, so a hidden type 37 filter still
        // counts. The instanceof check means a subclass instance with equal fields compares equal
        // to a base instance.
        return obj instanceof WidgetDimensionBean
                && AssistUtils.equals(type, ((WidgetDimensionBean) obj).type)
                && AssistUtils.equals(notShowNull, ((WidgetDimensionBean) obj).notShowNull)
                && AssistUtils.equals(toCountType, ((WidgetDimensionBean) obj).toCountType)
                && AssistUtils.equals(showMissingTime, ((WidgetDimensionBean) obj).showMissingTime)
                && AssistUtils.equals(metric, ((WidgetDimensionBean) obj).metric)
                && AssistUtils.equals(repeatCal, ((WidgetDimensionBean) obj).repeatCal)
                && AssistUtils.equals(formatStyle, ((WidgetDimensionBean) obj).formatStyle)
                && AssistUtils.equals(formatDecimal, ((WidgetDimensionBean) obj).formatDecimal)
                && AssistUtils.equals(numLevel, ((WidgetDimensionBean) obj).numLevel)
                && AssistUtils.equals(numSeparators, ((WidgetDimensionBean) obj).numSeparators)
                && AssistUtils.equals(used, ((WidgetDimensionBean) obj).used)
                && AssistUtils.equals(src, ((WidgetDimensionBean) obj).src)
                && AssistUtils.equals(did, ((WidgetDimensionBean) obj).did)
                && AssistUtils.equals(dimID, ((WidgetDimensionBean) obj).dimID)
                && AssistUtils.equals(name, ((WidgetDimensionBean) obj).name)
                && AssistUtils.equals(id, ((WidgetDimensionBean) obj).id)
                && AssistUtils.equals(fieldId, ((WidgetDimensionBean) obj).fieldId)
                && AssistUtils.equals(targetRelation, ((WidgetDimensionBean) obj).targetRelation)
                && AssistUtils.equals(sort, ((WidgetDimensionBean) obj).sort)
                && AssistUtils.equals(group, ((WidgetDimensionBean) obj).group)
                && AssistUtils.equals(calculation, ((WidgetDimensionBean) obj).calculation)
                && AssistUtils.equals(filter, ((WidgetDimensionBean) obj).filter)
                && AssistUtils.equals(settings, ((WidgetDimensionBean) obj).settings)
                && AssistUtils.equals(drillSequence, ((WidgetDimensionBean) obj).drillSequence)
                && AssistUtils.equals(drillFields, ((WidgetDimensionBean) obj).drillFields)
                && AssistUtils.equals(counterDep, ((WidgetDimensionBean) obj).counterDep)
                && AssistUtils.equals(unit, ((WidgetDimensionBean) obj).unit);
    }

    @Override
    public int hashCode() {
        // Hashes the same 27 fields that equals compares, so equal beans share a hash code.
        return AssistUtils.hashCode(src, did, dimID, name, type, notShowNull, id, fieldId, toCountType, targetRelation, sort, group, calculation, filter, settings, drillSequence, showMissingTime, metric, drillFields, counterDep, repeatCal, formatStyle, formatDecimal, numLevel, unit, numSeparators, used);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
