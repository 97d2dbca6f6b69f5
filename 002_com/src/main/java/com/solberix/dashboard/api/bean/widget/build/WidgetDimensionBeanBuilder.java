/*
 * Builds a WidgetDimensionBean, starting either from an empty one or from a copy of an existing
 * dimension, and lets callers replace single properties through chained setters before build
 * returns the result. The copying constructor reads twenty-seven properties of the source through
 * its getters and feeds each into the matching setter of this builder. Copying and later edits
 * therefore go through one set of methods, and the source bean is left as it was. Maps, lists and
 * nested beans such as the drill fields, drill sequence, sort, group and filter are handed over as
 * the references the getters return. build returns the single held instance, so every call to
 * build on one builder yields the same bean.
 */
package com.solberix.dashboard.api.bean.widget.build;

import com.solberix.dashboard.api.bean.widget.dimension.SwitchDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionSrc;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.relation.TargetRelationBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.AbstractDimensionSortBean;
import com.solberix.dashboard.api.bean.widget.drill.DrillSequence;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;

import java.util.List;
import java.util.Map;

public class WidgetDimensionBeanBuilder {
    /**
     * Created together with the builder and never replaced; the copying constructor fills it and
     * every setter writes into it.
     */
    private WidgetDimensionBean widgetDimensionBean = new WidgetDimensionBean();

    public WidgetDimensionBeanBuilder(WidgetDimensionBean widgetDimensionBean) {
        init(widgetDimensionBean);
    }

    /**
     * Routes each copied property through the public fluent setters and ignores their return
     * value, so any behavior added to a setter also applies while copying. The order of the calls
     * does not matter here, since each setter only stores its argument on the held bean.
     */
    private void init(WidgetDimensionBean widgetDimensionBean) {
        setDid(widgetDimensionBean.getDid());
        setCalculation(widgetDimensionBean.getCalculation());
        setCounterDep(widgetDimensionBean.getCounterDep());
        setDimID(widgetDimensionBean.getDimID());
        setDrillFields(widgetDimensionBean.getDrillFields());
        setFieldId(widgetDimensionBean.getFieldId());
        setFilter(widgetDimensionBean.getFilter());
        setFormatDecimal(widgetDimensionBean.getFormatDecimal());
        setFormatStyle(widgetDimensionBean.getFormatStyle());
        setGroup(widgetDimensionBean.getGroup());
        setId(widgetDimensionBean.getId());
        setDrillSequence(widgetDimensionBean.getDrillSequence());
        setMetric(widgetDimensionBean.getMetric());
        setName(widgetDimensionBean.getName());
        setNotShowNull(widgetDimensionBean.getNotShowNull());
        setNumLevel(widgetDimensionBean.getNumLevel());
        // Boolean flags are read with is-getters (numSeparators, repeatCal, showMissingTime,
        // used), except notShowNull, which is read through getNotShowNull and passed to a boolean
        // setter.
        setNumSeparators(widgetDimensionBean.isNumSeparators());
        setRepeatCal(widgetDimensionBean.isRepeatCal());
        setSettings(widgetDimensionBean.getSettings());
        setShowMissingTime(widgetDimensionBean.isShowMissingTime());
        setSort(widgetDimensionBean.getSort());
        setTargetRelation(widgetDimensionBean.getTargetRelation());
        setType(widgetDimensionBean.getType());
        setSrc(widgetDimensionBean.getSrc());
        setToCountType(widgetDimensionBean.getToCountType());
        setUnit(widgetDimensionBean.getUnit());
        setUsed(widgetDimensionBean.isUsed());
    }

    /**
     * No-argument form: the held bean keeps the defaults of a new WidgetDimensionBean until
     * setters are called.
     */
    public WidgetDimensionBeanBuilder() {

    }

    /**
     * Stores the map of switch dimensions keyed by string. Like every setter here, it stores its
     * argument on the held bean and returns this so calls can be chained, for example new
     * WidgetDimensionBeanBuilder(d).setName(n).setUsed(false).build().
     */
    public WidgetDimensionBeanBuilder setDrillFields(Map<String, SwitchDimensionBean> drillFields){
        widgetDimensionBean.setDrillFields(drillFields);
        return this;
    }

    public WidgetDimensionBeanBuilder setSrc(WidgetDimensionSrc src) {
        widgetDimensionBean.setSrc(src);
        return this;
    }

    public WidgetDimensionBeanBuilder setDid(String did) {
        widgetDimensionBean.setDid(did);
        return this;
    }

    public WidgetDimensionBeanBuilder setDimID(String dimID) {
        widgetDimensionBean.setDimID(dimID);
        return this;
    }

    public WidgetDimensionBeanBuilder setName(String name) {
        widgetDimensionBean.setName(name);
        return this;
    }

    /**
     * type, metric, toCountType, formatStyle, formatDecimal and numLevel are plain ints with no
     * range check in this builder, so whatever value is given is stored as is.
     */
    public WidgetDimensionBeanBuilder setType(int type) {
        widgetDimensionBean.setType(type);
        return this;
    }

    public WidgetDimensionBeanBuilder setNotShowNull(boolean notShowNull) {
        widgetDimensionBean.setNotShowNull(notShowNull);
        return this;
    }

    public WidgetDimensionBeanBuilder setUsed(boolean used) {
        widgetDimensionBean.setUsed(used);
        return this;
    }

    public WidgetDimensionBeanBuilder setTargetRelation(TargetRelationBean targetRelation) {
        widgetDimensionBean.setTargetRelation(targetRelation);
        return this;
    }

    public WidgetDimensionBeanBuilder setId(String id) {
        widgetDimensionBean.setId(id);
        return this;
    }

    public WidgetDimensionBeanBuilder setFieldId(String fieldId) {
        widgetDimensionBean.setFieldId(fieldId);
        return this;
    }

    public WidgetDimensionBeanBuilder setSort(AbstractDimensionSortBean sort) {
        widgetDimensionBean.setSort(sort);
        return this;
    }

    public WidgetDimensionBeanBuilder setGroup(AbstractDimensionGroupBean group) {
        widgetDimensionBean.setGroup(group);
        return this;
    }

    public WidgetDimensionBeanBuilder setFilter(FilterBean filter) {
        widgetDimensionBean.setFilter(filter);
        return this;
    }

    public WidgetDimensionBeanBuilder setCalculation(WidgetTargetCalculationType calculation) {
        widgetDimensionBean.setCalculation(calculation);
        return this;
    }

    public WidgetDimensionBeanBuilder setSettings(DimensionSettingsBean settings) {
        widgetDimensionBean.setSettings(settings);
        return this;
    }

    public WidgetDimensionBeanBuilder setToCountType(int toCountType) {
        widgetDimensionBean.setToCountType(toCountType);
        return this;
    }

    public WidgetDimensionBeanBuilder setDrillSequence(List<DrillSequence> drillSequence) {
        widgetDimensionBean.setDrillSequence(drillSequence);
        return this;
    }

    public WidgetDimensionBeanBuilder setShowMissingTime(boolean showMissingTime) {
        widgetDimensionBean.setShowMissingTime(showMissingTime);
        return this;
    }

    public WidgetDimensionBeanBuilder setMetric(int metric) {
        widgetDimensionBean.setMetric(metric);
        return this;
    }

    public WidgetDimensionBeanBuilder setCounterDep(String counterDep) {
        widgetDimensionBean.setCounterDep(counterDep);
        return this;
    }

    public WidgetDimensionBeanBuilder setRepeatCal(boolean repeatCal) {
        widgetDimensionBean.setRepeatCal(repeatCal);
        return this;
    }

    public WidgetDimensionBeanBuilder setFormatStyle(int formatStyle) {
        widgetDimensionBean.setFormatStyle(formatStyle);
        return this;
    }

    public WidgetDimensionBeanBuilder setFormatDecimal(int formatDecimal) {
        widgetDimensionBean.setFormatDecimal(formatDecimal);
        return this;
    }

    public WidgetDimensionBeanBuilder setNumLevel(int numLevel) {
        widgetDimensionBean.setNumLevel(numLevel);
        return this;
    }

    public WidgetDimensionBeanBuilder setUnit(String unit) {
        widgetDimensionBean.setUnit(unit);
        return this;
    }

    public WidgetDimensionBeanBuilder setNumSeparators(boolean numSeparators) {
        widgetDimensionBean.setNumSeparators(numSeparators);
        return this;
    }

    /**
     * Hands out the held bean itself, not a copy: setters called afterwards still change the
     * returned object, and building twice gives the same instance.
     */
    public WidgetDimensionBean build() {
        return widgetDimensionBean;
    }
}
