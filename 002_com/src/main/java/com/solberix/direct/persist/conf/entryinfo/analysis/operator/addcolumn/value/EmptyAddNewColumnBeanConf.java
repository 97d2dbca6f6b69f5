/*
 * Value config with no settings beyond the shared ones. toBean returns an EmptyAddNewColumnBean
 * carrying only the name, text and field id.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.EmptyAddNewColumnBean;

public class EmptyAddNewColumnBeanConf extends AbstractAddColumnValueBeanConf {

    @Override
    public AddNewColumnValueBean toBean() {
        return initBean(new EmptyAddNewColumnBean());
    }
}
