/*
 * Opens a row-index table stored on the local platform. The base table wires in satellites built
 * as RowIndexLocalReadSatellite. The constructor then loads the table's RowIndexInfo from its info
 * file, so getRowIndexInfo returns it without further I/O. The table always reports itself as a
 * row-index table.
 */
package com.solberix.spider.local.rowindex;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.AbstractReadableTable;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.rowindex.RowIndexReadableTable;

import java.io.IOException;

public class RowIndexLocalReadTable extends AbstractReadableTable implements RowIndexReadableTable {

    private RowIndexInfo rowIndexInfo;

    public RowIndexLocalReadTable(DB db, String tablePath) {
        super(db, tablePath, RowIndexLocalReadSatellite::new);
        // Runs after super, which has set the inherited platform and tablePath used here. An
        // unreadable info file makes construction fail.
        readRowIndexInfo();
    }

    private void readRowIndexInfo() {
        String infoPath = platform.getPathManager().getRowIndexInfoPath(tablePath);
        RowIndexInfo info = new RowIndexInfo();
        try (Input input=platform.getStreamInput(infoPath)) {
            info.deserialize(input);
        } catch (IOException e) {
            // The field is assigned only after a full deserialize. An IOException is converted by
            // the engine's handler and thrown, which aborts construction.
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
        this.rowIndexInfo = info;
    }

    @Override
    public boolean isRowIndexTable() {
        return true;
    }

    @Override
    public RowIndexInfo getRowIndexInfo() {
        return rowIndexInfo;
    }
}
