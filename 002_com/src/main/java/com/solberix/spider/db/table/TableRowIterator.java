/*
 * Chains the row iterators of a list of sections into one iterator, walking them in list order and
 * moving to the next one when the current one is exhausted. All section iterators are created up
 * front in the constructor and closed together in close.
 */
package com.solberix.spider.db.table;

import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.partition.RowIterator;
import com.solberix.spider.db.table.row.Row;
import com.solberix.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class TableRowIterator implements RowIterator {
    private List<ReadableSection> readableSections;
    private List<RowIterator> sectionRowIterators;
    private RowIterator currentRowIterator;
    private int index;

    TableRowIterator(List<ReadableSection> readableSections) {
        this.readableSections = readableSections;
        this.sectionRowIterators = new ArrayList<RowIterator>();
        this.index = 0;
        init();
    }

    private void init() {
        if (EmptyUtils.isEmpty(readableSections)) {
            return;
        }
        for (ReadableSection readableSection : readableSections) {
            RowIterator rowIterator = readableSection.getRowIterator();
            sectionRowIterators.add(rowIterator);
        }
        // Reached only with a non-empty list; index now points at the iterator after the current
        // one.
        currentRowIterator = sectionRowIterators.get(index++);
    }

    @Override
    public void open() {
    }

    @Override
    public boolean hasNext() {
        if (EmptyUtils.isEmpty(readableSections)) {
            return false;
        }
        return nextAvailable() && currentRowIterator.hasNext();
    }

    /**
     * Skips exhausted iterators. For example, with sections holding 0 and 2 rows, the first is
     * empty, so the loop moves to the second and returns true. Both hasNext and next call this, so
     * hasNext can change the current iterator.
     */
    private boolean nextAvailable() {
        if (currentRowIterator.hasNext() || index < sectionRowIterators.size()) {
            while (!currentRowIterator.hasNext() && index < sectionRowIterators.size()) {
                currentRowIterator = sectionRowIterators.get(index++);
            }
            return currentRowIterator.hasNext();
        } else {
            return false;
        }
    }

    @Override
    public boolean next() {
        if (EmptyUtils.isEmpty(readableSections)) {
            return false;
        }
        return nextAvailable() && currentRowIterator.next();
    }

    @Override
    public Row getRow() {
        if (EmptyUtils.isEmpty(readableSections)) {
            return null;
        }
        return currentRowIterator.getRow();
    }

    @Override
    public void close() {
        for (RowIterator rowIterator : sectionRowIterators) {
            rowIterator.close();
        }
    }
}
