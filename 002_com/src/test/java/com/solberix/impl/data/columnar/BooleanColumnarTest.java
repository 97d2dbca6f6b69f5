package com.solberix.impl.data.columnar;

import com.solberix.io.LocalInput;
import com.solberix.io.LocalOutput;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class BooleanColumnarTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void serializeUnsetRows() throws Exception {
        BooleanColumnar column = BooleanColumnar.empty(2);
        column.setBoolean(1, true);
        File file = folder.newFile();
        try (LocalOutput output = new LocalOutput(file)) {
            column.serialize(output);
        }
        BooleanColumnar read = BooleanColumnar.create();
        try (LocalInput input = new LocalInput(file)) {
            read.deserialize(input);
        }
        assertEquals(2, read.getSize());
        assertEquals(Boolean.FALSE, read.getObject(0));
        assertEquals(Boolean.TRUE, read.getObject(1));
    }
}
