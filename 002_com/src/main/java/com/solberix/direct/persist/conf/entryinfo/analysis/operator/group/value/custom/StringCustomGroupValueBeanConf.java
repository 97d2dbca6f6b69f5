/*
 * Persists a string custom grouping, a useOther setting plus an ordered list of
 * CustomGroupValueContentConf groups, and converts it into a StringCustomGroupValueBean. Each
 * stored group converts itself through toContent, so the bean's details mirror the stored list one
 * to one.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.StringCustomGroupValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class StringCustomGroupValueBeanConf extends CustomGroupValueBeanConf {
    @Identifier("useOther")
    private Conf<String> useOther = Holders.simple("");

    /**
     * Groups kept in the order set, defaulting to an empty ArrayList; setDetails replaces the
     * whole list.
     */
    @Identifier("details")
    private ObjectColConf<Collection<CustomGroupValueContentConf>> details =
            Holders.objCollection(new ArrayList<CustomGroupValueContentConf>(), CustomGroupValueContentConf.class, true);

    public void setUseOther(String useOther) {
        this.useOther.set(useOther);
    }

    public String getUseOther() {
        return this.useOther.get();
    }

    public void setDetails(List<CustomGroupValueContentConf> details) {
        this.details.set(details);
    }

    /**
     * Returned as a List because the default collection is an ArrayList and setDetails only
     * accepts Lists.
     */
    public List<CustomGroupValueContentConf> getDetails() {
        return (List<CustomGroupValueContentConf>) this.details.get();
    }


    @Override
    public CustomGroupValueBean toBean() {
        StringCustomGroupValueBean bean = new StringCustomGroupValueBean();
        bean.setUseOther(getUseOther());
        // Each group becomes a CustomGroupValueContent in list order; for two stored groups the
        // bean gets two details, and an empty list gives empty details.
        bean.setDetails(getDetails().stream().map(CustomGroupValueContentConf::toContent).collect(Collectors.toList()));
        return bean;
    }
}
