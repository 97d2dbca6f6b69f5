/*
 * Describes one range in a custom numeric grouping: min and max bounds as strings, flags saying
 * whether each bound is closed, a display group name, an identifier and a validity flag.
 * NumberCustomGroupValueBeanConf keeps a collection of these and calls toBean on each one to build
 * its list of node beans. toBean reads every holder through its getter and copies the values into
 * a NumberCustomGroupValueNodeBean, renaming two properties on the way.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.number;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberCustomGroupValueNodeBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class NumberCustomGroupValueNodeBeanConf extends UniqueKey {
    /**
     * Both close flags start as false, so a bound counts as open unless its flag is set. The
     * stored flag is copied as-is into the bean.
     */
    @Identifier("closeMax")
    private Conf<Boolean> closeMax = Holders.simple(false);
    @Identifier("closeMin")
    private Conf<Boolean> closeMin = Holders.simple(false);
    @Identifier("groupName")
    private Conf<String> groupName = Holders.simple("");
    /**
     * valueId is stored under the key valueId but appears on the bean as its id.
     */
    @Identifier("valueId")
    private Conf<String> valueId = Holders.simple("");
    @Identifier("max")
    private Conf<String> max = Holders.simple("");
    @Identifier("min")
    private Conf<String> min = Holders.simple("");
    /**
     * The validity flag starts as false and is copied without any check against min or max.
     */
    @Identifier("valid")
    private Conf<Boolean> valid = Holders.simple(false);

    public void setCloseMax(boolean closeMax) {
        this.closeMax.set(closeMax);
    }

    public boolean isCloseMax() {
        return this.closeMax.get();
    }

    public void setCloseMin(boolean closeMin) {
        this.closeMin.set(closeMin);
    }

    public boolean isCloseMin() {
        return this.closeMin.get();
    }

    public void setGroupName(String groupName) {
        this.groupName.set(groupName);
    }

    public String getGroupName() {
        return this.groupName.get();
    }

    public void setValueId(String valueId) {
        this.valueId.set(valueId);
    }

    public String getValueId() {
        return this.valueId.get();
    }

    public void setMax(String max) {
        this.max.set(max);
    }

    public String getMax() {
        return this.max.get();
    }

    public void setMin(String min) {
        this.min.set(min);
    }

    public String getMin() {
        return this.min.get();
    }

    public void setValid(boolean valid) {
        this.valid.set(valid);
    }

    public boolean isValid() {
        return this.valid.get();
    }

    public NumberCustomGroupValueNodeBean toBean() {
        NumberCustomGroupValueNodeBean numberCustomGroupValueNodeBean = new NumberCustomGroupValueNodeBean();
        numberCustomGroupValueNodeBean.setValid(isValid());
        // The target setters differ in case from the getters here: closeMin maps to setClosemin
        // and closeMax maps to setClosemax.
        numberCustomGroupValueNodeBean.setClosemin(isCloseMin());
        numberCustomGroupValueNodeBean.setClosemax(isCloseMax());
        numberCustomGroupValueNodeBean.setMin(getMin());
        numberCustomGroupValueNodeBean.setMax(getMax());
        numberCustomGroupValueNodeBean.setGroupName(getGroupName());
        // The node's valueId becomes the bean's id, so a node whose valueId is g1 yields a bean
        // whose id is g1.
        numberCustomGroupValueNodeBean.setId(getValueId());
        return numberCustomGroupValueNodeBean;
    }
}
