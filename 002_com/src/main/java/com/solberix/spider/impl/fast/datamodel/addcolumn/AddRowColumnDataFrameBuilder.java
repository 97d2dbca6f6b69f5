/*
 * Collects a base frame and computed column definitions, then builds an AddRowColumnDataFrame from
 * them.
 */
package com.solberix.spider.impl.fast.datamodel.addcolumn;

import com.solberix.constant.Type;
import com.solberix.spider.impl.fast.addcolumn.function.AddColFunction;
import com.solberix.spider.impl.fast.datamodel.DataFrame;

import java.util.ArrayList;
import java.util.List;

public class AddRowColumnDataFrameBuilder {

    private DataFrame delegate;
    private List<AddColFunction> addColFunction = new ArrayList<>(1);
    private List<String> addColumnName = new ArrayList<>(1);
    private List<Type> addColumnType = new ArrayList<>(1);

    public static AddRowColumnDataFrameBuilder create() {
        return new AddRowColumnDataFrameBuilder();
    }

    public AddRowColumnDataFrameBuilder setDataFrame(DataFrame delegate) {
        this.delegate = delegate;
        return this;
    }

    private AddRowColumnDataFrameBuilder() {

    }

    public AddRowColumnDataFrameBuilder addRowColumn(String addName, Type type, AddColFunction column) {
        // Each function is prepared against the delegate's schema as it is added, so setDataFrame
        // must come first; with no frame set, this call fails with a NullPointerException. Name,
        // function and type are appended together so the three lists stay aligned by index.
        column.calculateColumnIndex(delegate.getSchema());
        this.addColFunction.add(column);
        this.addColumnName.add(addName);
        this.addColumnType.add(type);
        return this;
    }

    public AddRowColumnDataFrame build() {
        return new AddRowColumnDataFrame(delegate, addColFunction, addColumnName, addColumnType);
    }
}
