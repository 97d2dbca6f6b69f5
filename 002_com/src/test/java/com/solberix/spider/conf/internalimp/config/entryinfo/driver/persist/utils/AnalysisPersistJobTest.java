/*
 * Round-trips beans through the analysis persistence utilities and checks that they come back
 * unchanged. A not-belong-to-widget string filter goes to a filter conf and back. A transfer
 * operator and a column-to-row operator go to operator confs and back, keeping the name, comment
 * and field-name map the user set.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AbstractOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans.ColumnInitalItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans.ColumnTransValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.type.ConfTransferBeanItem;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator.FilterConfUtils;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNotBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.value.widget.BelongWidgetValue;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;

/**
 * A self-service table's operators are saved as confs and read back as beans (the spider engine's
 * analysis persistence); what the user set must come back unchanged.
 */
public class AnalysisPersistJobTest {

    @Test
    public void aNotBelongToWidgetStringFilterIsReadBackAsNotBelong() {
        // The filter is on field f1 and tied to widget w1.
        StringNotBelongWidgetFilterBean filter = new StringNotBelongWidgetFilterBean();
        BelongWidgetValue value = new BelongWidgetValue();
        value.setWidgetId("w1");
        filter.setFilterValue(value);
        filter.setFieldId("f1");

        // parseToFilters makes one conf from the list, and toFilterBean turns it back into a bean.
        FilterBean back = FilterConfUtils.parseToFilters(Collections.<FilterBean>singletonList(filter)).get(0).toFilterBean();

        // The beans are compared as whole objects, so the type and every set value must survive,
        // not only the field id.
        assertEquals(filter, back);
    }

    @Test
    public void transferAndColumnToRowOperatorsKeepTheirNameCommentAndFieldNames() {
        // The transfer bean gets an empty item map.
        ConfTransferBean transfer = new ConfTransferBean();
        transfer.setValue(new LinkedHashMap<String, ConfTransferBeanItem>());
        ColumnRowTransBean columnToRow = new ColumnRowTransBean();
        ColumnTransValue value = new ColumnTransValue();
        // The column-to-row value gets empty initial-field and value lists.
        value.setInitialFields(new ArrayList<ColumnInitalItem>());
        value.setValues(new ArrayList<ColumnInitalItem>());
        columnToRow.setValue(value);
        // Maps the source field "amount" to the result name "total".
        LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
        names.put("amount", "total");
        // Both bean types go through the same settings and the same round trip.
        for (AbstractOperatorBean bean : new AbstractOperatorBean[]{transfer, columnToRow}) {
            bean.setCustomName("renamed");
            bean.setComment("note");
            bean.setSourceToResultFieldNameMap(names);

            OperatorBeanWrapper wrapper = new OperatorBeanWrapper().setBean(bean);
            // The wrapper list goes to confs with toOperatorBeanConfs and back with
            // toOperatorBeanWrappers; the first wrapper's bean is checked.
            AbstractOperatorBean back = (AbstractOperatorBean) AnalysisPersistUtils.toOperatorBeanWrappers(
                    AnalysisPersistUtils.toOperatorBeanConfs(Collections.singletonList(wrapper))).get(0).getBean();

            assertEquals("renamed", back.getCustomName());
            assertEquals("note", back.getComment());
            // The whole map must come back, "amount" to "total".
            assertEquals(names, back.getSourceToResultFieldNameMap());
        }
    }
}
