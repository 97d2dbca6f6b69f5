/*
 * Supplies local-file key and value streams for an external map keyed by Integer, and treats both
 * a null key and a zero key as empty.
 */
package com.solberix.spider.index.build.map;

import com.solberix.io.Input;
import com.solberix.io.LocalInput;
import com.solberix.io.LocalOutput;
import com.solberix.io.Output;
import com.solberix.utils.CompareUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class IntegerIntArrayListMapIO extends ExternalMapIOIntArrayList<Integer> {
    public IntegerIntArrayListMapIO(String ID_path) {
        super(ID_path);
    }

    @Override
    void initialKeyReader() throws FileNotFoundException {
        // The key file must already exist, and a missing file raises FileNotFoundException before
        // any reader is created. Each opened stream is registered with closer so that it is closed
        // along with closer.
        if (keyFile.exists()) {
            keyReader = new LocalInput(keyFile);
            closer.register(keyReader);
        } else {
            throw new FileNotFoundException();
        }
    }

    @Override
    protected Output buildValueOutput(File valueFile) {
        return new LocalOutput(valueFile);
    }

    @Override
    protected Input buildValueInput(File valueFile) {
        return new LocalInput(valueFile);
    }

    @Override
    void initialKeyWriter() {
        keyWriter = new LocalOutput(keyFile);
        closer.register(keyWriter);
    }

    @Override
    public boolean isEmpty(Integer key) {
        // Both null and 0 count as empty: isEmpty(null) and isEmpty(0) are true, while isEmpty(7)
        // is false.
        return key == null || CompareUtils.isEqual(key, 0);
    }
}
