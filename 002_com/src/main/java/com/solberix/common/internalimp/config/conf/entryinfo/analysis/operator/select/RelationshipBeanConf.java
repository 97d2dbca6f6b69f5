/*
 * Stores a relationship as two lists of strings, from and to, and copies them onto a
 * RelationshipBean through toBean. SelectFieldPathItemConf holds one of these for each path step
 * and calls toBean when it builds its path item.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select;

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


    public void setFrom(List<String> from) {
        this.from.set(from);
    }

    public List<String> getFrom() {
        return (List<String>) from.get();
    }

    public void setTo(List<String> to) {
        this.to.set(to);
    }

    public List<String> getTo() {
        return (List<String>) to.get();
    }

    /**
     * Both lists are passed to the bean as the getters return them, with nothing checked or
     * filtered, so an empty stored list reaches the bean as an empty list.
     */
    public RelationshipBean toBean() {
        RelationshipBean bean = new RelationshipBean();
        bean.setFrom(getFrom());
        bean.setTo(getTo());
        return bean;
    }
}
