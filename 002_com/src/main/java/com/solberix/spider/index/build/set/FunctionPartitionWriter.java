/*
 * BitmapPartitionWriter variant that builds its bitmap writer with a Function in addition to the
 * column index, on the same section bitmap path. The grouping and writing of rows in call is
 * inherited unchanged.
 */
package com.solberix.spider.index.build.set;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.zcube.index.DefaultBitmapWriter;
import com.solberix.spider.zcube.index.IndexCreator;

import java.util.Map;

public class FunctionPartitionWriter extends BitmapPartitionWriter {
    private Function function;

    public FunctionPartitionWriter(String tableName, Function function, String projectName, Map<String, String> parameters) {
        super(tableName, projectName, parameters);
        // Assigned after the superclass constructor runs, which is in time because getBitmapWriter
        // is only called later, from call.
        this.function = function;
    }

    @Override
    protected DefaultBitmapWriter getBitmapWriter(DB db, ReadableSection section, int columnIndex) {
        return IndexCreator.buildBitmapWriter(db.getPlatform().getPathManager(),
                db.getPlatform().getFileSystem(), db.getPlatform().getPathManager().getBitmapPath(section.getPath()),
                function, columnIndex);
    }

}
