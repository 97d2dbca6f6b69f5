/*
 * BitmapPartition variant that reads the column's dictionary index stream through a Function. It
 * passes the Function to the section together with the column index and inherits everything else.
 */
package com.solberix.spider.index.build.set;

import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.zcube.column.dic.index.DicIndexStream;

public class FunctionPartition extends BitmapPartition {
    private Function function;

    public FunctionPartition(SectionStore sectionStore, String indexProjectName, Function function) {
        super(sectionStore, indexProjectName);
        this.function = function;
    }

    @Override
    protected DicIndexStream getDicIndexStream(ReadableSection section, int columnIndex) {
        return section.getDicIndexStream(function, columnIndex);
    }
}
