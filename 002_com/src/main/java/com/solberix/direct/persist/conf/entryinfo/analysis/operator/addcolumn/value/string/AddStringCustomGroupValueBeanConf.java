/*
 * Persisted configuration for an added column whose value comes from a string custom grouping: one
 * nested StringCustomGroupValueBeanConf is held and toBean turns it into an
 * AddStringCustomGroupValueBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.string;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddStringCustomGroupValueBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddStringCustomGroupValueBeanConf extends AbstractAddColumnValueBeanConf {
    /**
     * Starts as a fresh StringCustomGroupValueBeanConf rather than null, so toBean has an object
     * to convert unless null is stored through setValue.
     */
    @Identifier("value")
    private Conf<StringCustomGroupValueBeanConf> value = Holders.obj(new StringCustomGroupValueBeanConf(), StringCustomGroupValueBeanConf.class);

    public void setValue(StringCustomGroupValueBeanConf value) {
        this.value.set(value);
    }

    public StringCustomGroupValueBeanConf getValue() {
        return value.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        AddStringCustomGroupValueBean bean = new AddStringCustomGroupValueBean();
        bean.setValue(getValue().toBean());
        // The filled bean is passed through the inherited initBean, and that call's result is what
        // gets returned.
        return initBean(bean);
    }
}
