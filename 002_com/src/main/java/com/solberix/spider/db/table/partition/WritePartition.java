/*
 * A partition that accepts appended rows, creates writable sections and can roll back its writes.
 */
package com.solberix.spider.db.table.partition;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.section.WritableSection;
import com.solberix.spider.db.table.RowAppendable;

public interface WritePartition extends Partition, RowAppendable {
    Platform getPlatform();

    @Override
    DB getDB();

    WritableSection createSection();

    void rollback();
    boolean hasData();
}
