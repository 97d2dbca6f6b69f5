/*
 * Creates an EmptyAddNewColumnBean whose only content is the name, text and field id that initBean
 * copies onto it.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.EmptyAddNewColumnBean;

public class EmptyAddNewColumnBeanConf extends AbstractAddColumnValueBeanConf {

    @Override
    public AddNewColumnValueBean toBean() {
        return initBean(new EmptyAddNewColumnBean());
    }
}
