/*
 * Wraps a nested NumberCustomGroupValueBeanConf in an object-valued configuration entry. In
 * toBean, that nested configuration is converted into its own API bean, which is then placed in an
 * AddNumberCustomGroupBean and passed through the inherited initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.number;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddNumberCustomGroupBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddNumberCustomGroupBeanConf extends AbstractAddColumnValueBeanConf {
    /**
     * The holder is created with a fresh NumberCustomGroupValueBeanConf as its initial object.
     */
    @Identifier("value")
    private Conf<NumberCustomGroupValueBeanConf> value = Holders.obj(new NumberCustomGroupValueBeanConf(), NumberCustomGroupValueBeanConf.class);

    public void setValue(NumberCustomGroupValueBeanConf value) {
        this.value.set(value);
    }

    public NumberCustomGroupValueBeanConf getValue() {
        return value.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        AddNumberCustomGroupBean addNumberCustomGroupBean = new AddNumberCustomGroupBean();

        // Conversion is delegated: the nested configuration builds its own bean, node list
        // included, and only that result is stored here.
        addNumberCustomGroupBean.setValue(getValue().toBean());
        return initBean(addNumberCustomGroupBean);
    }
}
