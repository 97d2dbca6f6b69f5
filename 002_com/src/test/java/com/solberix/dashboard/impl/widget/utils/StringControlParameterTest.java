/*
 * Checks that resolving dashboard parameters against a string control widget leaves the widget's
 * own dimension and filters as they were. The test registers a table relay for "sales" before
 * anything else, builds the control from JSON, and builds a container holding a single string
 * parameter "region" that selects "North". It then passes a map from "region" to the control into
 * ParameterUtils.getActualParameter and inspects the control object afterwards, ignoring the
 * returned value.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.impl.widget.filter.value.string.FineStringSelectedValue;
import com.solberix.dashboard.impl.widget.parameter.FineParameter;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.parameter.FineStringParameterValue;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.relay.RelayStrategyProvider;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The parameters of a dashboard that a string control gives through its parameter fields.
 */
public class StringControlParameterTest {

    @Test
    public void resolvingAParameterLeavesTheControlAsItIs() throws Exception {
        // the control's table is served by an engine whose parts are all missing
        WidgetCellCreator.addTableRelay(new RelayStrategyProvider<WidgetCellProvider>() {
            @Override
            public boolean accept(String id) {
                // Only the id "sales" is accepted, which is the tableName in the control's JSON,
                // so lookups for any other table are not served by this relay.
                return "sales".equals(id);
            }

            @Override
            public WidgetCellProvider get() {
                // Every call on the proxy returns null; for a method with a primitive return type,
                // a java.lang.reflect.Proxy turns that null into a NullPointerException.
                return (WidgetCellProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[]{WidgetCellProvider.class}, (proxy, method, args) -> null);
            }
        });
        // The parameter field (sales_region_id) differs from the dimension's field (sales_region).
        // Because of that, the check on the dimension's field id shows whether parameter
        // resolution replaced it.
        FineWidget control = FineWidgetUtils.buildNoAuthFineWidget(BeanHelper.excludeNullMapper().readValue("{\"type\":32,"
                + "\"wid\":\"region\",\"tableName\":\"sales\",\"parameterValue\":[\"region\"],"
                + "\"parameterFields\":[{\"fieldId\":\"sales_region_id\"}],"
                + "\"dimensions\":{\"d1\":{\"type\":1,\"fieldId\":\"sales_region\"}},\"view\":{\"10000\":[\"d1\"]}}", WidgetBean.class));
        // The parameter name "region" matches both the map key passed below and the entry in the
        // control's parameterValue list.
        FineParameterContainer parameters = new FineParameterContainer(Collections.singletonList(new FineParameter("region",
                new FineStringParameterValue(null, new FineStringSelectedValue(1, Collections.singletonList("North"), new ArrayList<>())))));

        // The result is discarded; only side effects on the control are checked.
        ParameterUtils.getActualParameter(Collections.singletonMap("region", control), parameters);
        // the control still shows its own field, unfiltered
        FineStringControlWidget widget = (FineStringControlWidget) control;
        assertEquals("sales_region", widget.getDimensionList().get(0).getFieldId());
        // The filters' string form is the failure message, so a failing run shows which filters
        // were added.
        assertTrue(String.valueOf(widget.getFilters()), widget.getFilters().isEmpty());
    }
}
