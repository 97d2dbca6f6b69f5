/*
 * Stores a union operator's configuration, a nested value object and a valid flag that defaults to
 * false, and converts it to a UnionBean. getOperatorBean fills the shared operator properties
 * through the base class, copies the flag, then hands the nested conversion to
 * UnionBeanValueConf.toValue.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class UnionBeanConf extends AbstractOperatorBeanConf {
    @Identifier("value")
    private Conf<UnionBeanValueConf> value = Holders.obj(new UnionBeanValueConf(), UnionBeanValueConf.class);
    @Identifier("valid")
    private Conf<Boolean> valid = Holders.simple(false);

    public UnionBeanConf() {
    }

    public void setValue(UnionBeanValueConf value) {
        this.value.set(value);
    }

    public UnionBeanValueConf getValue() {
        return (UnionBeanValueConf) this.value.get();
    }

    public void setValid(boolean valid) {
        this.valid.set(valid);
    }

    public boolean isValid() {
        return (Boolean) this.valid.get();
    }

    public OperatorBean getOperatorBean() {
        UnionBean bean = new UnionBean();
        this.setCommonProperties(bean);
        bean.setValid(this.isValid());
        bean.setValue(this.getValue().toValue());
        return bean;
    }
}
