/*
 * Holds the settings for a new column computed from an expression: the expression text and an
 * integer field-type code, each in an @Identifier-tagged Conf holder. toBean copies both values
 * into an AddExpressionValueBean and passes it through the inherited initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.expression;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression.AddExpressionValueBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddExpressionValueBeanConf extends AbstractAddColumnValueBeanConf {
    @Identifier("value")
    private Conf<String> value = Holders.simple("");
    @Identifier("fieldType")
    private Conf<Integer> fieldType = Holders.simple(0);


    public AddExpressionValueBeanConf() {
    }

    public void setValue(String value) {
        this.value.set(value);
    }

    public String getValue() {
        return value.get();
    }

    public void setFieldType(int fieldType) {
        this.fieldType.set(fieldType);
    }

    public int getFieldType() {
        return fieldType.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        AddExpressionValueBean addExpressionValueBean = new AddExpressionValueBean();
        addExpressionValueBean.setFieldType(getFieldType());
        addExpressionValueBean.setValue(getValue());
        return initBean(addExpressionValueBean);
    }
}
