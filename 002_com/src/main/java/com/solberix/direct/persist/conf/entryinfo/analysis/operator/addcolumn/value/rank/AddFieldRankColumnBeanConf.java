/*
 * Holds a rank column configuration as a nested AddFieldRankColumnItemConf. In toBean, that item
 * produces the rank item matching its rule, which is then wrapped in an AddFieldRankColumnBean and
 * passed through the inherited initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.rank;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddFieldRankColumnBeanConf extends AbstractAddColumnValueBeanConf {
    @Identifier("value")
    private Conf<AddFieldRankColumnItemConf> value = Holders.obj(new AddFieldRankColumnItemConf(), AddFieldRankColumnItemConf.class);

    public void setValue(AddFieldRankColumnItemConf value) {
        this.value.set(value);
    }

    public AddFieldRankColumnItemConf getValue() {
        return this.value.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        AddFieldRankColumnBean addFieldRankColumnBean = new AddFieldRankColumnBean();
        // toItem returns null for any rule other than 10 to 13, and in that case the bean's value
        // is set to that null.
        addFieldRankColumnBean.setValue(getValue().toItem());
        return initBean(addFieldRankColumnBean);
    }
}
