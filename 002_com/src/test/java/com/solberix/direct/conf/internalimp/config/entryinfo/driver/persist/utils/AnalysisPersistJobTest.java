package com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist.utils;

import com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist.utils.operator.FilterConfUtils;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNotBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.value.widget.BelongWidgetValue;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * A self-service table's operators are saved as confs and read back as beans (the direct engine's
 * analysis persistence); what the user set must come back unchanged.
 */
public class AnalysisPersistJobTest {

    @Test
    public void aNotBelongToWidgetStringFilterIsReadBackAsNotBelong() {
        StringNotBelongWidgetFilterBean filter = new StringNotBelongWidgetFilterBean();
        BelongWidgetValue value = new BelongWidgetValue();
        value.setWidgetId("w1");
        filter.setFilterValue(value);
        filter.setFieldId("f1");

        FilterBean back = FilterConfUtils.parseToFilters(Collections.<FilterBean>singletonList(filter)).get(0).toFilterBean();

        assertEquals(filter, back);
    }
}
