/*
 * Checks that a string-append projection, parsed by the summary operation factory as a
 * post-summary operation, merges the strings fed to its builder into one string. The stub
 * SummaryObject carries only its string and returns zero for both numeric reads.
 */
package com.solberix.api.datamodel.operation.group;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.datamodel.operation.summary.builder.SummaryBuilder;
import com.solberix.api.datamodel.operation.summary.object.SummaryObject;
import com.solberix.constant.Type;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class SummaryOperationFactoryTest {

    private static SummaryObject of(final String value) {
        return new SummaryObject() {
            public boolean isNull() {
                return value == null;
            }

            public Object getObject() {
                return value;
            }

            public double getDouble() {
                return 0;
            }

            public long getLong() {
                return 0;
            }
        };
    }

    @Test
    public void regroupStringAppend() {
        Projection append = BaseProjections.stringAppend(BaseProjections.field("f", Type.String), Type.String);
        SummaryBuilder builder = SummaryOperationFactory.INSTANCE.parsePostSummaryOperations(
                Collections.singletonList(append)).get(0).getSummaryBuilder();
        // The test expects no trace of the null element, and expects the segment "b", which "a/b"
        // and "b/c" share, to appear once in "a/b/c".
        builder.addElement(of("a/b")).addElement(of(null)).addElement(of("b/c"));
        assertEquals("a/b/c", builder.getObject());
    }
}
