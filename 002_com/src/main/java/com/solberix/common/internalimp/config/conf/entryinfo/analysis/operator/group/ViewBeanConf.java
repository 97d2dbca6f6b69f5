/*
 * Holds a view as two string lists, dimension and views, each starting empty, and copies both into
 * a ViewBean; GroupBeanConf calls toBean when it builds its operator bean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.ViewBean;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ViewBeanConf extends UniqueKey {
    @Identifier("dimension")
    private ColConf<Collection<String>> dimension = Holders.collection(new ArrayList<String>(), String.class);
    @Identifier("views")
    private ColConf<Collection<String>> views = Holders.collection(new ArrayList<String>(), String.class);

    public ViewBeanConf() {
    }

    public void setDimension(List<String> dimension) {
        this.dimension.set(dimension);
    }

    public List<String> getDimension() {
        // The cast expects a List, which holds for the ArrayList default and for lists passed to
        // setDimension.
        return (List<String>) this.dimension.get();
    }

    public void setViews(List<String> views) {
        this.views.set(views);
    }

    public List<String> getViews() {
        return (List<String>) views.get();
    }


    /**
     * With nothing set, the bean receives two empty lists.
     */
    public ViewBean toBean() {
        ViewBean bean = new ViewBean();
        bean.setViews(this.getViews());
        bean.setDimension(this.getDimension());
        return bean;
    }
}
