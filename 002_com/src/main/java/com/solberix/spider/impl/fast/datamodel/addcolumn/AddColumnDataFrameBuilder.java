/*
 * Collects a base frame and any number of added columns, then builds an AddColumnDataFrame over
 * them. setDataFrame must be called before build, since the frame's constructor reads the
 * delegate's sizes.
 */
package com.solberix.spider.impl.fast.datamodel.addcolumn;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.constant.Type;
import com.solberix.spider.impl.fast.datamodel.DataFrame;

import java.util.ArrayList;
import java.util.List;

public class AddColumnDataFrameBuilder {

    private DataFrame dataFrame;
    private List<BaseColumnar> addColumn = new ArrayList<>(1);
    private List<Type> type = new ArrayList<>(1);
    private List<String> columnName = new ArrayList<>(1);

    public static AddColumnDataFrameBuilder create() {
        return new AddColumnDataFrameBuilder();
    }

    public AddColumnDataFrameBuilder setDataFrame(DataFrame dataFrame) {
        this.dataFrame = dataFrame;
        return this;
    }

    private AddColumnDataFrameBuilder() {

    }

    public AddColumnDataFrameBuilder addColumn(String addName, Type type, BaseColumnar column) {
        // Name, type and vector are appended together so the three lists stay aligned by index.
        // Nothing checks for duplicate names.
        this.type.add(type);
        this.columnName.add(addName);
        addColumn.add(column);
        return this;
    }

    public AddColumnDataFrame build() {
        return new AddColumnDataFrame(dataFrame, addColumn, type, columnName);
    }
}
