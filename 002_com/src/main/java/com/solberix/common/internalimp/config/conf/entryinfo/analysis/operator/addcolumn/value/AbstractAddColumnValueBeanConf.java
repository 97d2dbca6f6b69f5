/*
 * Base for the value part of an add-column operator; it stores a name, a text and a field id in
 * holders that start as empty strings. Each subclass implements toBean by creating its own
 * concrete bean and passing it to initBean, which fills in these three shared properties.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public abstract class AbstractAddColumnValueBeanConf extends UniqueKey {

    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("text")
    private Conf<String> text = Holders.simple("");
    @Identifier("fieldId")
    private Conf<String> fieldId = Holders.simple("");

    public abstract AddNewColumnValueBean toBean();

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return name.get();
    }

    public void setText(String text) {
        this.text.set(text);
    }

    public String getText() {
        return text.get();
    }

    public String getFieldId() {
        return fieldId.get();
    }

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    /**
     * Writes the three shared properties onto the given bean and returns that same instance. This
     * lets a subclass end its toBean with return initBean(bean) after setting its own properties.
     */
    protected AbstractAddNewColumnValueBean initBean(AbstractAddNewColumnValueBean bean) {
        bean.setName(getName());
        bean.setText(getText());
        bean.setFieldId(getFieldId());
        return bean;
    }
}
