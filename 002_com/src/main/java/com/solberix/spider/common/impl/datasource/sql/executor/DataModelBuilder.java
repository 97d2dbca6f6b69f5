/*
 * Wraps columnar arrays in a columnar data model, optionally compressing the columns of a query
 * result first.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.data.compress.CompressUtil;
import com.solberix.api.model.DataModel;
import com.solberix.api.result.Result;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.ColumnarDataModel;

public class DataModelBuilder {
    public static DataModel buildColumnarDataModelByResult(final Result result, Type[] types, boolean useCompress){
        BaseColumnar[] columnars;
        if (!useCompress){
            columnars = result.getColumnarData();
        }else {
            // Compression is given the value types along with the columns; without compression,
            // the result's columns are used as they are.
            columnars = CompressUtil.compress(result.getColumnarData(), types);
        }
        return ColumnarDataModel.create(columnars);
    }
    public static DataModel buildEmptyDataModel(){
        // The empty model is a columnar model built from a null array.
        return buildColumnarDataModel(null);
    }
    public static DataModel buildColumnarDataModel(BaseColumnar[] columnars){
        return ColumnarDataModel.create(columnars);
    }
}
