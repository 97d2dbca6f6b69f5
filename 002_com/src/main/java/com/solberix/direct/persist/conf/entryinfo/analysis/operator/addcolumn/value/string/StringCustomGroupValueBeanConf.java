/*
 * Stores the settings of a string custom grouping, each in its own configuration holder under its
 * identifier: a useOther text, a field text and a list of group contents. toBean copies all three
 * into a StringCustomGroupValueBean and converts each content entry to its content form on the
 * way.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.string;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.StringCustomGroupValueBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom.CustomGroupValueContentConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class StringCustomGroupValueBeanConf extends UniqueKey {
    @Identifier("useOther")
    private Conf<String> useOther = Holders.simple("");
    @Identifier("field")
    private Conf<String> field = Holders.simple("");
    @Identifier("details")
    private ObjectColConf<Collection<CustomGroupValueContentConf>> details = Holders.objCollection(new ArrayList<>(), CustomGroupValueContentConf.class, true);

    public void setUseOther(String useOther) {
        this.useOther.set(useOther);
    }

    public String getUseOther() {
        return useOther.get();
    }

    public String getField() {
        return field.get();
    }

    public void setField(String field) {
        this.field.set(field);
    }

    public void setDetails(List<CustomGroupValueContentConf> details) {
        this.details.set(details);
    }

    public List<CustomGroupValueContentConf> getDetails() {
        // The holder is typed as a Collection, so the stored value is cast to List here; a stored
        // value that is not a List would throw ClassCastException.
        return (List<CustomGroupValueContentConf>) details.get();
    }

    public StringCustomGroupValueBean toBean() {
        StringCustomGroupValueBean bean = new StringCustomGroupValueBean();
        bean.setUseOther(getUseOther());
        // Entries are mapped through toContent in list order and collected into a new list for the
        // bean.
        bean.setDetails(getDetails().stream().map(CustomGroupValueContentConf::toContent).collect(Collectors.toList()));
        bean.setField(getField());
        return bean;
    }
}
