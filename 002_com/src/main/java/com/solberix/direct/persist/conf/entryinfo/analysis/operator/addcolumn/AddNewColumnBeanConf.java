/*
 * Stores the config of an add-new-column operator. getOperatorBean creates an AddNewColumnBean and
 * fills the shared operator properties through setCommonProperties. It then converts the stored
 * value config with its toBean. The value holder is typed by the abstract value class, so any
 * subclass such as EmptyAddNewColumnBeanConf or AddAllAccumulativeValueBeanConf can be stored.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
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
        // With no value configured, setValue is not called, so the bean keeps whatever value it
        // was created with.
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
