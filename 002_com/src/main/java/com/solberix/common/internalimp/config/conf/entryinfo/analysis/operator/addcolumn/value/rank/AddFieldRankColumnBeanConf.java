/*
 * Holds the settings for a rank column as one nested AddFieldRankColumnItemConf, kept in an
 * @Identifier-tagged holder seeded with a new instance. toBean turns that item into a concrete
 * rank item through toItem, sets it on an AddFieldRankColumnBean, and passes the bean through the
 * inherited initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.rank;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddFieldRankColumnBeanConf extends AbstractAddColumnValueBeanConf {
    @Identifier("value")
    private Conf<AddFieldRankColumnItemConf> value = Holders.obj(new AddFieldRankColumnItemConf(), AddFieldRankColumnItemConf.class);


    public AddFieldRankColumnBeanConf() {
    }

    public void setValue(AddFieldRankColumnItemConf value) {
        this.value.set(value);
    }

    public AddFieldRankColumnItemConf getValue() {
        return value.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        AddFieldRankColumnBean addFieldRankColumnBean = new AddFieldRankColumnBean();
        // toItem returns null for any rule code outside 10 to 13, including the default 0, and
        // that null is set on the bean unchanged.
        addFieldRankColumnBean.setValue(getValue().toItem());
        return initBean(addFieldRankColumnBean);
    }
}
