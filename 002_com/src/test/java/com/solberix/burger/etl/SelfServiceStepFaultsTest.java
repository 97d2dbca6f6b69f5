package com.solberix.burger.etl;

import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberLargeFilterBean;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Faults of the self-service dataset's steps that the preview rests on.
 */
public class SelfServiceStepFaultsTest {

    @Test
    public void aFilterStepIsReadWithItsFilterBeans() throws Exception {
        FilterOperatorBean step = (FilterOperatorBean) new ObjectMapper().readValue("{\"type\":5,\"value\":["
                + "{\"filterType\":15,\"fieldId\":\"ds_amount\",\"filterValue\":{\"type\":0,\"value\":10}},"
                + "{\"filterType\":999}]}", OperatorBean.class);

        NumberLargeFilterBean amount = (NumberLargeFilterBean) step.getValue().get(0);
        assertEquals("ds_amount", amount.getFieldId());
        assertEquals(Double.valueOf(10), amount.getFilterValue().getValue());
        // an unknown filter type is read as the empty filter
        assertTrue(step.getValue().get(1) instanceof EmptyFilterBean);
    }
}
