/*
 * Wraps a stored list of SelectFieldPathItemConf steps so that one path can sit as a single value
 * in the routes map of SelectFieldBeanConf, and converts that path back into a list of
 * SelectFieldPathItem beans.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.common.internalimp.config.conf.utils.ObjectListConf;
import com.solberix.utils.data.NullUtils;
import com.fr.config.holder.factory.Holders;

import java.util.ArrayList;
import java.util.List;

public class SelectFieldPathItemListConf extends ObjectListConf<SelectFieldPathItemConf> {
    public SelectFieldPathItemListConf() {
        super(Holders.objCollection(new ArrayList<>(), SelectFieldPathItemConf.class, true));
    }

    public List<SelectFieldPathItem> toSelectFieldPathItemList() {
        List<SelectFieldPathItemConf> pathItemConfs = getValueList();
        List<SelectFieldPathItem> pathItems = new ArrayList<>();
        for (SelectFieldPathItemConf conf : pathItemConfs) {
            // A null entry stays null at the same index, so the output has as many entries as the
            // stored list and positions line up; [A, null, B] gives [A.toItem(), null,
            // B.toItem()].
            if (NullUtils.isNull(conf)) {
                pathItems.add(null);
            } else {
                pathItems.add(conf.toItem());

            }
        }
        return pathItems;
    }
}
