/*
 * Persisted pair of string lists named from and to, each held in a collection holder that starts
 * as an empty ArrayList. toBean copies both lists into a RelationshipBean. SelectFieldPathItemConf
 * stores an instance of this class and converts it through toBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.RelationshipBean;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RelationshipBeanConf extends UniqueKey {
    @Identifier("from")
    private ColConf<Collection<String>> from = Holders.collection(new ArrayList<>(), String.class);

    @Identifier("to")
    private ColConf<Collection<String>> to = Holders.collection(new ArrayList<>(), String.class);

    public RelationshipBeanConf() {
    }

    public void setFrom(List<String> from) {
        this.from.set(from);
    }

    public List<String> getFrom() {
        return (List<String>) this.from.get();
    }

    public void setTo(List<String> to) {
        this.to.set(to);
    }

    public List<String> getTo() {
        return (List<String>) this.to.get();
    }

    /**
     * Passes along the lists returned by the getters. With nothing set, both from and to are the
     * empty lists created with the holders.
     */
    public RelationshipBean toBean(){
        RelationshipBean bean = new RelationshipBean();
        bean.setFrom(getFrom());
        bean.setTo(getTo());
        return bean;
    }
}
