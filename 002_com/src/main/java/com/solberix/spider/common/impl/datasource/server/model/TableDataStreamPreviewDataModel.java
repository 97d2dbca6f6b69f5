/*
 * Turns a streamed source into a random-access model by reading up to rowMax rows into memory on
 * first use. Both getRowSize and getOriginValue trigger that load, and rows then come from the
 * cache. getColumnSize asks the stream directly and rethrows failures as
 * TableDataRuntimeException.
 */
package com.solberix.spider.common.impl.datasource.server.model;

import com.solberix.constant.Type;
import com.fr.general.data.TableDataException;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.Primitive;

import java.util.ArrayList;
import java.util.List;

public class TableDataStreamPreviewDataModel extends AbstractTableDataDataModel {
    private String name;
    private final AbstractStreamDataModel delegate;
    private final int rowMax;
    /**
     * Checked twice in initPreview, outside and inside the lock. It is set only after the read
     * loop finishes.
     */
    private boolean inited = false;
    /**
     * Holds the raw rows in the order the stream returned them.
     */
    private List<Object[]> cacheRowValues = new ArrayList<Object[]>();

    TableDataStreamPreviewDataModel(String name, AbstractStreamDataModel delegate, int rowMax, Type[] valueTypes) {
        super(valueTypes);
        this.delegate = delegate;
        this.rowMax = rowMax;
        this.name = name;
    }

    @Override
    public int getColumnSize() {
        try {
            return delegate.getColumnCount();
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "tableStreamPreviewDataModel getColumnSize failed: {}", name);
            throw new TableDataRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Never more than rowMax. It is fewer if the stream ends first, and 0 when rowMax is 0 or
     * below.
     */
    @Override
    public int getRowSize() {
        initPreview();
        return cacheRowValues.size();
    }

    @Override
    protected Object getOriginValue(int column, int row) throws TableDataException {
        initPreview();
        if (row < cacheRowValues.size()) {
            // A column index past this raw row's length throws ArrayIndexOutOfBoundsException.
            Object valueAt = cacheRowValues.get(row)[column];
            if (valueAt instanceof Primitive) {
                return null;
            }
            return valueAt;
        }
        // A row beyond the cached count is reported as an unchecked error here, not as a
        // TableDataException.
        throw new TableDataRuntimeException("priewview row :" + row + " not available");
    }

    private void initPreview() {
        if (!inited) {
            synchronized (this) {
                if (!inited) {
                    try {
                        delegate.open();
                        // Example: rowMax 100 over a 40-row stream caches 40 rows. Over 1000 rows
                        // it stops after 100 and reads no further.
                        while (cacheRowValues.size() < rowMax && delegate.hasNext()) {
                            cacheRowValues.add(delegate.next());
                        }
                        inited = true;
                    } catch (TableDataException e) {
                        FineLoggerFactory.getLogger().error(e, "tableStreamPreviewDataModel initPreview failed: {}", name);
                        throw new TableDataRuntimeException(e.getMessage(), e);
                    } finally {
                        try {
                            delegate.close();
                        } catch (TableDataException e) {
                            FineLoggerFactory.getLogger().error(e, "tableStreamPreviewDataModel close delegate failed: {}", name);
                            throw new TableDataRuntimeException(e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }
}
