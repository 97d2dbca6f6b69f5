/*
 * Checks that updating the alias of an aggregate formula, a * 2 over the sum of amount, gives the
 * rebuilt projection the new alias total.
 */
package com.solberix.spider.impl.criteria;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.constant.Type;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class ProjectionAliasUpdaterTest {

    @Test
    public void aggregateFormulaGetsTheNewAlias() {
        assertEquals("total", new ProjectionAliasUpdater(BaseProjections.aggFormula("a * 2",
                Collections.singletonMap("a", BaseProjections.sum(BaseProjections.field("amount", Type.Double)))), "total")
                .update().getAlias());
    }
}
