/*
 * Round-trips columnar data through a file to check what rows that were never set read back as.
 * Number columns must give the null markers from Constants.Null. A boolean column must give FALSE
 * for an unset row and keep the row it set.
 */
package com.solberix.impl.data.columnar;

import com.solberix.constant.Constants;
import com.solberix.io.LocalInput;
import com.solberix.io.LocalOutput;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class UnsetRowsColumnarTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void numberColumnsWriteUnsetRowsAsTheNullMarker() throws Exception {
        // Each column has one row and none is ever set.
        IntColumnar ints = IntColumnar.empty(1);
        LongColumnar longs = LongColumnar.empty(1);
        FloatColumnar floats = FloatColumnar.empty(1);
        DoubleColumnar doubles = DoubleColumnar.empty(1);
        File file = folder.newFile();
        // All four columns go into one file. They must be read back in the same order, since each
        // deserialize reads where the previous one stopped.
        try (LocalOutput output = new LocalOutput(file)) {
            ints.serialize(output);
            longs.serialize(output);
            floats.serialize(output);
            doubles.serialize(output);
        }
        try (LocalInput input = new LocalInput(file)) {
            ints.deserialize(input);
            longs.deserialize(input);
            floats.deserialize(input);
            doubles.deserialize(input);
        }
        // Each type has its own marker, so row 0 is compared with the matching constant.
        assertEquals(Constants.Null.INT, ints.getObject(0));
        assertEquals(Constants.Null.LONG, longs.getObject(0));
        assertEquals(Constants.Null.FLOAT, floats.getObject(0));
        assertEquals(Constants.Null.DOUBLE, doubles.getObject(0));
    }

    @Test
    public void serializeUnsetRows() throws Exception {
        // Two rows; only row 1 is set.
        BooleanColumnar column = BooleanColumnar.empty(2);
        column.setBoolean(1, true);
        File file = folder.newFile();
        try (LocalOutput output = new LocalOutput(file)) {
            column.serialize(output);
        }
        // A fresh column, so its size and values can come only from the file.
        BooleanColumnar read = BooleanColumnar.create();
        try (LocalInput input = new LocalInput(file)) {
            read.deserialize(input);
        }
        assertEquals(2, read.getSize());
        // An unset boolean row reads as FALSE, not as a null.
        assertEquals(Boolean.FALSE, read.getObject(0));
        assertEquals(Boolean.TRUE, read.getObject(1));
    }
}
