/*
 * Wraps a collection of SelectFieldPathItemConf in an ObjectListConf so it can be stored as one
 * value in SelectFieldBeanConf's routers map. toSelectFieldPathItemList converts the stored confs
 * back into API path items.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.direct.persist.conf.utils.ObjectListConf;
import com.solberix.utils.data.NullUtils;
import com.fr.config.holder.factory.Holders;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectFieldPathItemListConf extends ObjectListConf<SelectFieldPathItemConf> {
    public SelectFieldPathItemListConf() {
        super(Holders.objCollection(new ArrayList(), SelectFieldPathItemConf.class, true));
    }

    /**
     * Keeps a null entry wherever a stored conf is null, so the output has the same length and
     * positions as the stored list.
     */
    public List<SelectFieldPathItem> toSelectFieldPathItemList() {
        List<SelectFieldPathItemConf> pathItemConfs = this.getValueList();
        List<SelectFieldPathItem> pathItems = new ArrayList();
        Iterator iterator = pathItemConfs.iterator();

        while (iterator.hasNext()) {
            SelectFieldPathItemConf conf = (SelectFieldPathItemConf) iterator.next();
            if (NullUtils.isNull(conf)) {
                pathItems.add(null);
            } else {
                pathItems.add(conf.toItem());
            }
        }

        return pathItems;
    }
}
