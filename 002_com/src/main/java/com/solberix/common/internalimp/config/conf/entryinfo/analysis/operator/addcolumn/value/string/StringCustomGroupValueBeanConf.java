/*
 * Persisted settings for grouping a string field into custom groups: a field name, a useOther
 * value held as a string, and a collection of group entries. toBean copies the two strings and
 * maps each stored entry through its own toContent, in the order the collection returns them, into
 * a new list for the API bean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.string;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.StringCustomGroupValueBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom.CustomGroupValueContentConf;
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
    private ObjectColConf<Collection<CustomGroupValueContentConf>> details = Holders.objCollection
            (new ArrayList<CustomGroupValueContentConf>(), CustomGroupValueContentConf.class, true);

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
        return (List<CustomGroupValueContentConf>) details.get();
    }

    public StringCustomGroupValueBean toBean() {
        StringCustomGroupValueBean bean = new StringCustomGroupValueBean();
        bean.setUseOther(getUseOther());
        // Each detail becomes its own content object, and an empty details collection yields an
        // empty list rather than null.
        bean.setDetails(getDetails().stream().map(detail -> detail.toContent()).collect(Collectors.toList()));
        bean.setField(getField());
        return bean;
    }
}
