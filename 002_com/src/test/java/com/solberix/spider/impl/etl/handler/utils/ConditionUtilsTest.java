/*
 * Checks that ConditionUtils.contiansFormulaCondtion finds a formula comparison nested inside an
 * and condition, not only at the top level of the list.
 */
package com.solberix.spider.impl.etl.handler.utils;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.constant.Type;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertTrue;

public class ConditionUtilsTest {

    @Test
    public void formulaConditionInsideACombinedConditionIsFound() {
        // The and pairs a plain not-null test with the formula a > 1 over amount, so only the
        // nested branch can make the check true.
        assertTrue(ConditionUtils.contiansFormulaCondtion(Collections.singletonList(BaseRestrictions.and(
                BaseRestrictions.isNotNull(BaseProjections.field("city", Type.String)),
                BaseRestrictions.formulaCompare(BaseProjections.calculate("a > 1",
                        Collections.singletonMap("a", BaseProjections.field("amount", Type.Double)), Type.Bool), true)))));
    }
}
