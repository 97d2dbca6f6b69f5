/*
 * Removes repeated entries from a query's criteria, then widens the returned columnar data back to
 * the original projection layout. cleanCriteria records in instance fields which distinct
 * projection each original position maps to. rebuildDataModel uses that map and then clears it, so
 * for each query the two calls must be made in that order on the same instance.
 */
package com.solberix.direct.impl.criteria.clean;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.model.DataModel;
import com.solberix.impl.datamodel.ColumnarDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * The implementation of Clean , targeting on cleaning duplicate items in ColumnarDataModel
 *
 */
public class ColumnarDataCleanImpl implements Clean
{
    /**
     * For each original projection position, the index of its first equal projection in the
     * deduplicated list.
     */
    private int[] dupColIndex;//duplicate columnar index
    /**
     * Number of projections dropped as repeats; the rebuilt model has this many more columns than
     * the query returned.
     */
    private int dupCount=0;

    @Override
    public BaseCriteria cleanCriteria(BaseCriteria baseCriteria)
    {
        // isDuplicated runs on every call and refreshes the index map even when nothing ends up
        // removed.
        if(!isDuplicated(baseCriteria))
        {
            return baseCriteria;
        }
        // cleanDuplicate keeps first occurrences in order, so the cleaned projections line up with
        // the indices recorded in dupColIndex.
        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(cleanDuplicate(baseCriteria.getProjections()))
                .setGroups(cleanDuplicate(baseCriteria.getGroups()))
                .setOrders(cleanDuplicate(baseCriteria.getOrders()))
                .setConditions(cleanDuplicate(baseCriteria.getConditions()))
                .setHavingConditions(cleanDuplicate(baseCriteria.getHavingConditions()))
                .build();
    }

    @Override
    public DataModel rebuildDataModel(DataModel dataModel)
    {
        if(dataModel instanceof ColumnarDataModel)
        {
            ColumnarDataModel columnarDataModel = (ColumnarDataModel) dataModel;
            BaseColumnar[] columnars = columnarDataModel.getColumnars();
            if(null != columnars)
            {
                // Example: projections [a, b, a] give dupColIndex [0, 1, 0] and dupCount 1, so two
                // returned columns [ca, cb] become [ca, cb, ca].
                BaseColumnar[] newColumnars = new BaseColumnar[columnars.length + dupCount];
                for (int i=0;i<newColumnars.length;i++)
                {
                    // Positions whose mapped index lies beyond the returned columns are left null.
                    if(dupColIndex[i]<columnars.length)
                    {
                        newColumnars[i] = columnars[dupColIndex[i]];
                    }
                }
                restore();// need to reset dupColIndex before next execution
                return ColumnarDataModel.create(newColumnars);
            }
            restore();// need to reset dupColIndex before next execution
        }
        return dataModel;
    }
    private boolean isDuplicated(BaseCriteria baseCriteria)
    {
        boolean isDup=false;
        List<Projection> compressProjection = new ArrayList<Projection>();
        dupColIndex = new int[baseCriteria.getProjections().size()];
        dupCount = 0;
        for (int i = 0; i < baseCriteria.getProjections().size(); i++)
        {
            Projection thisProjection = baseCriteria.getProjections().get(i);
            // List.contains compares with equals, so two projections count as duplicates when they
            // are equal, not only when they are the same object.
            if (!compressProjection.contains(thisProjection))
            {
                compressProjection.add(thisProjection);
                dupColIndex[i] = compressProjection.indexOf(thisProjection);
            } else
            {
                isDup = true;
                dupCount++;
                dupColIndex[i] = dupColIndex[i] = compressProjection.indexOf(thisProjection);
            }
        }
        return isDup;
    }

    private void restore()
    {
        dupColIndex = null;
    }
    private <T> List<T> cleanDuplicate(List<T> list)
    {

        // Null or empty lists are returned as given rather than copied.
        if (null == list || list.isEmpty())
        {
            return list;
        }
        List<T> result = new ArrayList<T>();
        Iterator it = list.iterator();
        while (it.hasNext())
        {
            T t = (T) it.next();
            if (!result.contains(t))
            {
                result.add(t);
            }
        }
        return result;
    }
}
