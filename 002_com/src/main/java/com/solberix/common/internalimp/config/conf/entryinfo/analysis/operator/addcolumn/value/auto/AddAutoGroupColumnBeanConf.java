/*
 * Holds the settings for a new column whose values come from automatic grouping of a numeric
 * field: the source field, the group interval, and the max and min bounds, each kept as a string
 * in its own Conf holder tagged with @Identifier. Setters and getters write and read through those
 * holders. toBean copies the four values into a NumberAutoGroupValueBean, wraps it in an
 * AddAutoGroupColumnBean, and hands the result to the inherited initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.auto;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddAutoGroupColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.NumberAutoGroupValueBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddAutoGroupColumnBeanConf extends AbstractAddColumnValueBeanConf {
    @Identifier("field")
    private Conf<String> field = Holders.simple("");
    @Identifier("groupInterval")
    private Conf<String> groupInterval = Holders.simple("");
    @Identifier("max")
    private Conf<String> max = Holders.simple("");
    @Identifier("min")
    private Conf<String> min = Holders.simple("");


    public AddAutoGroupColumnBeanConf() {
    }

    public void setField(String field) {
        this.field.set(field);
    }

    public String getField() {
        return field.get();
    }

    public void setGroupInterval(String groupInterval) {
        this.groupInterval.set(groupInterval);
    }

    public String getGroupInterval() {
        return groupInterval.get();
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


    /**
     * The four strings are copied exactly as stored, with no parsing and no check that min lies
     * below max, so the bound format is left to whatever reads the bean.
     */
    @Override
    public AddNewColumnValueBean toBean() {
        AddAutoGroupColumnBean addAutoGroupColumnBean = new AddAutoGroupColumnBean();
        NumberAutoGroupValueBean bean = new NumberAutoGroupValueBean();
        bean.setField(getField());
        bean.setGroupInterval(getGroupInterval());
        bean.setMax(getMax());
        bean.setMin(getMin());
        addAutoGroupColumnBean.setValue(bean);
        return initBean(addAutoGroupColumnBean);
    }
}
