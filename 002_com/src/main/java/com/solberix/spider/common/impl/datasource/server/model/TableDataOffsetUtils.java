/*
 * Builds models and row iterators over source data that expose only selected columns in a chosen
 * order. Each factory first maps the per-field types onto source column positions with
 * getOriginTypes. It then builds the inner model or iterator with those types and wraps it with
 * the same offset array, through ColOffsetDataModel or OffsetRowIterator.
 */
package com.solberix.spider.common.impl.datasource.server.model;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.ColOffsetDataModel;
import com.solberix.spider.common.impl.datasource.server.entity.TableEntityRuntimeException;
import com.solberix.utils.CollectionUtils;
import com.fr.general.data.TableDataException;

public class TableDataOffsetUtils {
    public static DataModel createColOffsetTableDataDataModel(String name,
                                                              com.fr.general.data.DataModel frDataModel,
                                                              Type[] types, int[] fieldColOffset) {
        Type[] frModelTypes = getOriginTypes(types, fieldColOffset, frDataModel);
        return ColOffsetDataModel.create(new TableDataDataModel(name, frDataModel, frModelTypes), fieldColOffset);
    }

    /**
     * The preview model reads at most rowLimit rows from the stream, on first use.
     */
    public static DataModel createColOffsetTableDataStreamPreviewDataModel(String name, AbstractStreamDataModel
            frDataModel, int rowLimit, Type[] types, int[] fieldColOffset) {
        Type[] frModelTypes = getOriginTypes(types, fieldColOffset, frDataModel);
        return ColOffsetDataModel.create(new TableDataStreamPreviewDataModel(name, frDataModel, rowLimit, frModelTypes), fieldColOffset);
    }

    public static RowIterator createColOffsetStreamDataRowIterator(String name, AbstractStreamDataModel
            frDataModel,
                                                                   Type[] types, int[] fieldColOffset) {
        Type[] frModelTypes = getOriginTypes(types, fieldColOffset, frDataModel);
        return new OffsetRowIterator(new TableDataStreamDataRowIterator(name, frDataModel, frModelTypes), fieldColOffset);
    }

    /**
     * Example: types [Int, String], offsets [2, 0] and 3 source columns give [String, null, Int];
     * a column that no offset names stays null. Every offset must lie within the column count, and
     * there must be no more offsets than types. A duplicate offset keeps the later field's type.
     * With empty types or null offsets, the input types are returned unmapped.
     */
    public static Type[] getOriginTypes(Type[] types, int[] fieldColOffset, com.fr.general.data.DataModel frDataModel) {
        if (!CollectionUtils.isEmptyArray(types) && fieldColOffset != null) {
            try {
                Type[] originTypes = new Type[frDataModel.getColumnCount()];
                int length = fieldColOffset.length;
                for (int i = 0; i < length; i++) {
                    originTypes[fieldColOffset[i]] = types[i];
                }
                return originTypes;
            } catch (TableDataException e) {
                // A failure reading the column count becomes an unchecked
                // TableEntityRuntimeException that keeps the cause.
                throw new TableEntityRuntimeException("get originTypes for server data error!: " + e.getMessage(), e);
            }
        }
        return types;
    }
}
