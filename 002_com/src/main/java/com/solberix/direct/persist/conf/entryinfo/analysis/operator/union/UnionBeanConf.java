/*
 * Stores a union operator's configuration as a nested UnionBeanValueConf plus a validity flag.
 * getOperatorBean builds a UnionBean by applying the inherited common properties, copying the flag
 * and converting the nested value through its toValue.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.union;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class UnionBeanConf extends AbstractOperatorBeanConf {
    /**
     * Starts with an empty UnionBeanValueConf, so getOperatorBean can call toValue even if no
     * value was ever set.
     */
    @Identifier("value")
    private Conf<UnionBeanValueConf> value = Holders.obj(new UnionBeanValueConf(), UnionBeanValueConf.class);

    /**
     * Stays false until setValid is called.
     */
    @Identifier("valid")
    private Conf<Boolean> valid = Holders.simple(false);

    public void setValue(UnionBeanValueConf value) {
        this.value.set(value);
    }

    public UnionBeanValueConf getValue() {
        return this.value.get();
    }

    public void setValid(boolean valid) {
        this.valid.set(valid);
    }

    public boolean isValid() {
        return this.valid.get();
    }

    @Override
    public OperatorBean getOperatorBean() {
        UnionBean unionBean = new UnionBean();
        setCommonProperties(unionBean);
        unionBean.setValid(isValid());
        unionBean.setValue(getValue().toValue());
        return unionBean;
    }
}
