/*
 * Stores the settings of an automatically grouped added column (source field, group interval, max
 * and min) as string configuration holders and turns them into an API bean on request. Each setter
 * writes into its holder and each getter reads from it, so toBean uses whatever values were last
 * set. toBean copies the four strings unchanged into a NumberAutoGroupValueBean, which is then
 * wrapped in an AddAutoGroupColumnBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.auto;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddAutoGroupColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.NumberAutoGroupValueBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddAutoGroupColumnBeanConf extends AbstractAddColumnValueBeanConf {
    /**
     * Each holder is created with an empty string and stored under the key in its Identifier
     * annotation. Min and max stay strings here, so this class does no numeric parsing or range
     * checking.
     */
    @Identifier("field")
    private Conf<String> field = Holders.simple("");
    @Identifier("groupInterval")
    private Conf<String> groupInterval = Holders.simple("");
    @Identifier("max")
    private Conf<String> max = Holders.simple("");
    @Identifier("min")
    private Conf<String> min = Holders.simple("");

    public void setField(String field) {
        this.field.set(field);
    }

    public String getField() {
        return this.field.get();
    }

    public void setGroupInterval(String interval) {
        this.groupInterval.set(interval);

    }

    public String getGroupInterval() {
        return this.groupInterval.get();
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


    @Override
    public AddNewColumnValueBean toBean() {
        AddAutoGroupColumnBean addAutoGroupColumnBean = new AddAutoGroupColumnBean();
        NumberAutoGroupValueBean value = new NumberAutoGroupValueBean();
        value.setField(getField());
        value.setGroupInterval(getGroupInterval());
        value.setMax(getMax());
        value.setMin(getMin());
        // The outer bean carries only the value object built above.
        addAutoGroupColumnBean.setValue(value);
        // The bean is handed to the inherited initBean, and that call's result is what toBean
        // returns.
        return initBean(addAutoGroupColumnBean);
    }
}
