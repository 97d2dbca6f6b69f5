/*
 * Persisted configuration for a cumulative new-column value: a valid flag plus one optional item
 * configuration of any AllValueItemBeanConf subclass. toBean converts the item only when one is
 * stored, copies the flag, and returns the bean after the base class's initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllValueColumnBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddAllValueColumnBeanConf extends AbstractAddColumnValueBeanConf {
    @Identifier("valid")
    private Conf<Boolean> valid = Holders.simple(false);
    @Identifier("value")
    private Conf<AllValueItemBeanConf> value = Holders.obj(null, AllValueItemBeanConf.class);

    public void setValid(boolean valid) {
        this.valid.set(valid);
    }

    public boolean isValid() {
        return valid.get();
    }

    public void setValue(AllValueItemBeanConf value) {
        this.value.set(value);
    }

    public AllValueItemBeanConf getValue() {
        return value.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        AddAllValueColumnBean bean = new AddAllValueColumnBean();
        AllValueItemBeanConf conf = getValue();
        // The item's own toBean chooses the concrete cumulative item type; when no item is stored,
        // the bean's value is left unset.
        if (!NullUtils.isNull(conf)) {
            bean.setValue(conf.toBean());
        }
        bean.setValid(this.isValid());
        return initBean(bean);
    }
}
