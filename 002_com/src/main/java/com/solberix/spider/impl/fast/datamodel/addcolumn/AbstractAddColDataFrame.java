/*
 * Base for frames that show a delegate frame's columns followed by extra columns, so an added
 * column's global index is the delegate column count plus its position among the added ones.
 * Subclasses supply the added names, types and data model. This class turns those into an extended
 * schema and, on request, into a standalone SpiderDataFrame.
 */
package com.solberix.spider.impl.fast.datamodel.addcolumn;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.spider.impl.fast.datamodel.AbstractDataFrame;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SpiderDataFrame;
import com.fr.third.javax.annotation.concurrent.NotThreadSafe;

import java.util.List;
import java.util.stream.IntStream;

@NotThreadSafe
public abstract class AbstractAddColDataFrame extends AbstractDataFrame {
    protected DataFrame delegate;
    protected int baseColumnSize;


    protected long memUnit;

    public AbstractAddColDataFrame(DataFrame delegate) {
        this.delegate = delegate;
        baseColumnSize = delegate.getColumnSize();
    }

    /**
     * Example: with 4 base columns, global column 5 maps to added column 1.
     */
    protected int getAddColumnIndex(int column) {
        return column - baseColumnSize;
    }

    protected Schema compactSchema() {
        Schema targetSchema = delegate.getSchema().clone();
        // Appends one field per added column in list order, so the name and type lists are read as
        // parallel lists of equal length.
        IntStream.range(0, getAddColumnNames().size()).forEach(i -> {
            targetSchema.addProjection(BaseProjections.field(getAddColumnNames().get(i),
                    getAddTypes().get(i)));
        });
        return targetSchema;
    }

    protected abstract DataModel compactDataModel();

    @Deprecated
    public DataFrame toNewCompactDataFrame() {
        return new SpiderDataFrame(compactDataModel(), compactSchema());
    }

    abstract List<Type> getAddTypes();

    abstract List<String> getAddColumnNames();
}
