/*
 * Holds the settings for a new column built by custom numeric grouping. The whole group definition
 * is kept as one nested NumberCustomGroupValueBeanConf object in an @Identifier-tagged holder.
 * toBean converts that nested object with its own toBean, sets the result on an
 * AddNumberCustomGroupBean, and passes it through the inherited initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.number;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddNumberCustomGroupBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddNumberCustomGroupBeanConf extends AbstractAddColumnValueBeanConf {
    @Identifier("value")
    private Conf<NumberCustomGroupValueBeanConf>value=Holders.obj(new NumberCustomGroupValueBeanConf(),NumberCustomGroupValueBeanConf.class);


    public AddNumberCustomGroupBeanConf() {
    }

    public void setValue(NumberCustomGroupValueBeanConf value) {
        this.value.set(value);
    }

    public NumberCustomGroupValueBeanConf getValue() {
        return value.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        AddNumberCustomGroupBean addNumberCustomGroupBean = new AddNumberCustomGroupBean();
        // The next call needs getValue to return an object, and the holder is seeded with a new
        // instance so it has one by default.
        NumberCustomGroupValueBeanConf valueBeanConf = getValue();
        addNumberCustomGroupBean.setValue(valueBeanConf.toBean());
        return initBean(addNumberCustomGroupBean);
    }
}
