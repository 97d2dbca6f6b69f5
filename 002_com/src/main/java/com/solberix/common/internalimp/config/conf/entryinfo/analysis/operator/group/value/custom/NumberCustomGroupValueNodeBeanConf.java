/*
 * Stores one node of a numeric custom grouping: closeMin and closeMax flags, a group name, an id,
 * string bounds and a valid flag. toBean copies every value into a new
 * NumberCustomGroupValueNodeBean and is called once per node by
 * NumberCustomGroupValueBeanConf.toBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberCustomGroupValueNodeBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class NumberCustomGroupValueNodeBeanConf extends UniqueKey {
    @Identifier("closeMax")
    private Conf<Boolean> closeMax = Holders.simple(false);
    @Identifier("closeMin")
    private Conf<Boolean> closeMin = Holders.simple(false);
    @Identifier("groupName")
    private Conf<String> groupName = Holders.simple("");
    @Identifier("valueId")
    private Conf<String> valueId = Holders.simple("");
    /**
     * The bounds are kept as strings here, unlike the parent's double min and max, and pass to the
     * bean unparsed; an unset bound stays at its empty default.
     */
    @Identifier("max")
    private Conf<String> max = Holders.simple("");
    @Identifier("min")
    private Conf<String> min = Holders.simple("");
    /**
     * valid starts false, so a node built without setValid reaches the bean with valid false.
     */
    @Identifier("valid")
    private Conf<Boolean> valid = Holders.simple(false);

    public void setCloseMax(boolean closeMax) {
        this.closeMax.set(closeMax);
    }

    public boolean isCloseMax() {
        return closeMax.get();
    }

    public void setCloseMin(boolean closeMin) {
        this.closeMin.set(closeMin);
    }

    public boolean isCloseMin() {
        return closeMin.get();
    }

    public void setGroupName(String groupName) {
        this.groupName.set(groupName);
    }

    public String getGroupName() {
        return groupName.get();
    }

    public void setValueId(String valueId) {
        this.valueId.set(valueId);
    }

    public String getValueId() {
        return valueId.get();
    }

    public void setMax(String max) {
        this.max.set(max);
    }

    public String getMax() {
        return max.get();
    }

    public void setMin(String min) {
        this.min.set(min);
    }

    public String getMin() {
        return min.get();
    }

    public void setValid(boolean valid) {
        this.valid.set(valid);
    }

    public boolean isValid() {
        return valid.get();
    }

    public NumberCustomGroupValueNodeBean toBean() {
        NumberCustomGroupValueNodeBean bean = new NumberCustomGroupValueNodeBean();
        bean.setValid(isValid());
        // Values cross to differently spelled setters: closeMin goes to setClosemin, closeMax to
        // setClosemax, and valueId becomes the bean id.
        bean.setClosemin(isCloseMin());
        bean.setClosemax(isCloseMax());
        bean.setMin(getMin());
        bean.setMax(getMax());
        bean.setGroupName(getGroupName());
        bean.setId(getValueId());
        return bean;
    }
}
