/*
 * Static registry of the table and complex entity creators used by default, with register methods
 * that replace either one. `singleCreator` reads the registered table creator at each call, so a
 * registration affects only creators made afterwards.
 */
package com.solberix.direct.common.api.datasource.entity.build;

import com.solberix.direct.burger.impl.entity.DirectTableEntityCreator;
import com.solberix.direct.common.impl.datasource.entity.build.DefaultTableEntityCreator;
import com.solberix.direct.common.impl.datasource.entity.build.DirectComplexEntityCreator;

public class EntityCreators {
    private static TableEntityCreator tableEntityCreator = new DirectTableEntityCreator();
    private static ComplexEntityCreator complexEntityCreator = new DirectComplexEntityCreator();

    public static TableEntityCreator singleCreator() {
        // Wraps the registered creator with a false flag and a predicate that returns false for
        // every entry.
        return new DefaultTableEntityCreator(false, entryInfo -> false, tableEntityCreator);
    }

    public static TableEntityCreator extractDataSingleCreator() {
        // Delegates to `singleCreator`, so it returns the same kind of wrapper.
        return singleCreator();
    }

    public static ComplexEntityCreator complexCreator() {
        // Returns the one shared instance, not a new one per call.
        return complexEntityCreator;
    }

    public static void registerTableEntityCreator(TableEntityCreator tableEntityCreator) {
        EntityCreators.tableEntityCreator = tableEntityCreator;
    }

    public static void registerComplexEntityCreator(ComplexEntityCreator complexEntityCreator) {
        EntityCreators.complexEntityCreator = complexEntityCreator;
    }
}
