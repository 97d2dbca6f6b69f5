/*
 * Holds an expression-based added column as two configuration entries, the expression text and an
 * integer field type. When toBean is called, it copies both into an AddExpressionValueBean and
 * finishes through the inherited initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.expression;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression.AddExpressionValueBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddExpressionValueBeanConf extends AbstractAddColumnValueBeanConf {
    @Identifier("value")
    private Conf<String> value = Holders.simple("");
    /**
     * The field type is created as a boxed Integer holding 0, and getFieldType unboxes it to int.
     */
    @Identifier("fieldType")
    private Conf<Integer> fieldType = Holders.simple(0);

    public void setValue(String value) {
        this.value.set(value);
    }

    public String getValue() {
        return this.value.get();
    }

    public void setFieldType(int fieldType) {
        this.fieldType.set(fieldType);
    }

    public int getFieldType() {
        return this.fieldType.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        AddExpressionValueBean addExpressionValueBean = new AddExpressionValueBean();
        addExpressionValueBean.setFieldType(getFieldType());
        addExpressionValueBean.setValue(getValue());
        // The method returns whatever initBean returns, not necessarily the bean built above.
        return initBean(addExpressionValueBean);
    }
}
