/*
 * Checks that an offset cross tab reorders the summary columns of its origin model and leaves the
 * dimension columns where they are.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.spider.common.struct.datamodel.ListDataModel;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;

public class OffsetCrossTabTest {

    @Test
    public void summaryColumnsOfTheOriginModelComeAfterTheDimensions() {
        // two dimensions, then summaries 0, 1 and 2
        DataModel origin = new ListDataModel(5) {
            {
                addRow(new Object[]{"a", "b", 10, 20, 30});
            }
        };
        // The proxy returns the origin model from every CrossTab call, so the offset view reads
        // this single five-column row.
        CrossTab crossTab = (CrossTab) Proxy.newProxyInstance(CrossTab.class.getClassLoader(),
                new Class[]{CrossTab.class}, (proxy, method, args) -> origin);
        // With two dimensions and offsets {2, 0}, column 2 holds summary 2 (30) and column 3 holds
        // summary 0 (10).
        DataModel model = new OffsetCrossTab(crossTab, new int[]{2, 0}, 2).getOriginDataModel();
        assertEquals("b", model.getObject(0, 1));
        assertEquals(30, model.getObject(0, 2));
        assertEquals(10, model.getObject(0, 3));
    }
}
