/*
 * Steps a set of column readers forward in lockstep, optionally guided by a mark column whose int
 * per row tells whether the row is live (0 means deleted). Two cursors are kept: index counts live
 * rows and indexOfAll counts physical rows including deleted ones. nextAvailable advances to the
 * next live row, nextOfAll advances exactly one physical row, and skip repositions the mark and
 * every column to a given physical row.
 */
package com.solberix.spider.common.struct.columnstream;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.partition.RowIterator;
import com.solberix.spider.sparksql.struct.internalRow.EmptyService;
import com.solberix.spider.sparksql.struct.internalRow.column.ColReadServiceWrapper;
import com.solberix.spider.zcube.column.seq.MarkReadService;
import com.fr.log.FineLoggerFactory;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;

/**
 * 列数据流操作基类
 *
 */
public abstract class AbstractRowIterator implements RowIterator, Closeable {
    /**
     * Null entries are allowed and are skipped when advancing, seeking and closing.
     */
    protected ColReadServiceWrapper[] serviceWrappers;

    /**
     * 为了记录这个表有几行,以及这个表哪些行是有效的
     */
    private ColReadServiceWrapper wrapper;
    private int totalRowCount;
    private int availableCount;

    private long index = -1;
    private long indexOfAll = -1;
    private Runnable nextAvailableCall;

    public AbstractRowIterator(MarkReadService markInputStream, ColReadServiceWrapper[] services) {
        init(markInputStream, services);
    }

    public static ColReadServiceWrapper[] trans(ColReadService[] services) {
        return Arrays.stream(services).map(ColReadServiceWrapper::new).toArray(ColReadServiceWrapper[]::new);
    }

    private void init(MarkReadService markReadService, ColReadServiceWrapper[] services) {
        wrapper = new ColReadServiceWrapper(markReadService);
        this.serviceWrappers = services;

        // 计算总行数与可用行数
        if (markReadService != null) {
            totalRowCount = markReadService.getRowCount();
            availableCount = totalRowCount - markReadService.getDeletedCount();
        } else {
            // Without a mark column every row counts as live, and the total comes from one of the
            // column services, or from an EmptyService when the array has no entries.
            totalRowCount = Arrays.stream(serviceWrappers)
                    .map(ColReadServiceWrapper::getCloReadService)
                    .findAny()
                    .orElseGet(EmptyService::new)
                    .getRowCount();
            availableCount = totalRowCount;
        }

        // Chosen once here, so whether deleted rows are skipped is fixed for the iterator's life.
        nextAvailableCall = getNextAvailableCall();
    }

    @Override
    public boolean hasNext() {
        // Both cursors start at -1, so with availableCount 3 this is true for index -1, 0 and 1,
        // giving exactly three live rows.
        return index < availableCount - 1;
    }

    protected boolean nextAvailable() {
        if (hasNext()) {
            // The live-row check is done before moving, so the skip loop is only entered when at
            // least one live row remains ahead.
            nextAvailableCall.run();
            index++;
            return true;
        } else {
            return false;
        }
    }

    public void skip(long actualRow, long showRow) {
        // index takes the live-row position and indexOfAll the physical one; the caller must pass
        // a matching pair, because nothing here recomputes one from the other.
        index = showRow;
        wrapper.seek(actualRow);
        indexOfAll = actualRow;
        for (ColReadServiceWrapper serviceWrapper : serviceWrappers) {
            if (serviceWrapper != null) {
                serviceWrapper.seek(actualRow);
            }
        }
    }

    private Runnable getNextAvailableCall() {
        return wrapper.getCloReadService() == null ? this::innerNext : () -> {
            // innerNext always returns true, so the loop ends only on a nonzero mark. With marks
            // 1, 0, 1 the first call stops on row 0 and the second reads row 1 (0) and then stops
            // on row 2.
            while (innerNext() && wrapper.getInt() == 0) {
            }
        };
    }

    /**
     * 这里的indexOfAll，其实是包含了被删除的行
     * 这个方法，主要使用了几个字段，indexOfAll，totalRowCount
     * 第二个可以说是总行数，而第一个则是在总行数的基础上进行迭代
     */
    public boolean hasNextOfAll() {
        return indexOfAll < totalRowCount - 1;
    }

    public boolean nextOfAll() {
        if (!hasNextOfAll()) {
            return false;
        }
        // Moves every reader one physical row without consulting the mark; index is left
        // unchanged.
        innerNext();
        return true;
    }

    /**
     * 获取全部的索引，不获取可用的索引
     * 最终是否拿到可用的数据，不受这个索引的影响，后面的获取还是要做可用性的判断
     */
    public long getIndexOfAll() {
        return indexOfAll;
    }

    public long getIndex() {
        return index;
    }

    private boolean innerNext() {
        if (wrapper != null) {
            wrapper.next();
        }
        next(serviceWrappers);
        indexOfAll++;
        return true;
    }

    private void next(ColReadServiceWrapper[] wrappers) {
        for (ColReadServiceWrapper wrapper : wrappers) {
            if (wrapper != null) {
                // Columns advance with actualNext while the mark uses next; every physical row is
                // passed over, even deleted ones.
                wrapper.actualNext();
            }
        }
    }

    @Override
    public void close() {
        try {
            if (this.wrapper != null) {
                this.wrapper.close();
            }
            for (ColReadServiceWrapper wrapper : serviceWrappers) {
                if (wrapper != null) {
                    wrapper.close();
                }
            }
        } catch (IOException e) {
            // An IOException from any wrapper ends the closing loop and is logged rather than
            // thrown.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
