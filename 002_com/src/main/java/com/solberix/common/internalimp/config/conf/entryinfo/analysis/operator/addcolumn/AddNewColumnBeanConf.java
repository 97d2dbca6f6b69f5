/*
 * Configuration for an operator that adds a new column. getOperatorBean creates an
 * AddNewColumnBean, copies the shared operator properties onto it through setCommonProperties, and
 * then converts the stored column value config with its own toBean. Which kind of value the column
 * gets is decided by the AbstractAddColumnValueBeanConf subclass stored in the value holder.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddNewColumnBeanConf extends AbstractOperatorBeanConf {
    @Identifier("value")
    private Conf<AbstractAddColumnValueBeanConf> value = Holders.obj(null, AbstractAddColumnValueBeanConf.class);

    @Override
    public OperatorBean getOperatorBean() {
        AddNewColumnBean bean = new AddNewColumnBean();
        setCommonProperties(bean);
        AbstractAddColumnValueBeanConf conf = getValue();
        // When no value config is set, the bean's value is left at whatever AddNewColumnBean sets
        // by default.
        if (!NullUtils.isNull(conf)) {
            bean.setValue(conf.toBean());
        }
        return bean;
    }

    public void setValue(AbstractAddColumnValueBeanConf value) {
        this.value.set(value);
    }

    public AbstractAddColumnValueBeanConf getValue() {
        return value.get();
    }
}
