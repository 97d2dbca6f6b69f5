/*
 * Gathers detail rows for a set of dimension columns into a SpiderDataModel. The constructor
 * builds one typed DetailCol for each service in the DimensionContainer, choosing the type from
 * the column type. accept then feeds rows from a GroupValueIndex into every column, up to a row
 * budget. get packs each column's Columnar into an array model, in dimension order.
 */
package com.solberix.booster.map;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.gvi.RowBreakAction;
import com.solberix.booster.context.DimensionContainer;
import com.solberix.constant.TypeVisitor;
import com.solberix.spider.model.ArraySpiderDataModel;
import com.solberix.spider.model.SpiderDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class DetailContainer {
    private List<DetailCol> cols;

    /**
     * Columns follow the dimensionContainer index order, and get relies on that order to keep each
     * column aligned with its dimension.
     */
    public DetailContainer(DimensionContainer dimensionContainer) {
        this.cols = IntStream.range(0, dimensionContainer.size())
                .mapToObj(dimensionContainer::getService)
                .map(this::mapToDetailCol)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @SuppressWarnings("unchecked")
    private DetailCol mapToDetailCol(ColReadService service) {
        return service.getType().accept(new TypeVisitor<DetailCol>() {
            @Override
            public DetailCol visitBool() {
                return new BoolSeqDetailCol(service);
            }

            @Override
            public DetailCol visitInt() {
                return new IntSeqDetailCol(service);
            }

            @Override
            public DetailCol visitFloat() {
                return new FloatSeqDetailCol(service);
            }

            @Override
            public DetailCol visitLong() {
                return new LongSeqDetailCol(service);
            }

            @Override
            public DetailCol visitDouble() {
                return new DoubleSeqDetailCol(service);
            }

            @Override
            public DetailCol visitString() {
                return new StringSeqDetailCol(service);
            }

            @Override
            public DetailCol visitDate() {
                return new DateSeqDetailCol(service);
            }

            @Override
            public DetailCol visitTime() {
                return new TimeSeqDetailCol(service);
            }

            @Override
            public DetailCol visitTimestamp() {
                return new TimestampSeqDetailCol(service);
            }
        });
    }

    /**
     * Returns how many rows are still wanted after this index. Example: with need 10 and
     * gvi.count() 4, all 4 rows go into every column and 6 is returned. With count 15,
     * breakTraversal is given 10 as its count and 0 is returned, so the budget is used up.
     */
    public int accept(GroupValueIndex gvi, int need) {
        if (gvi.count() <= need) {
            // Each row is added to every column, so all columns keep the same length.
            gvi.traversal(row -> cols.forEach(col -> col.add(row)));
            return need - gvi.count();
        }
        gvi.breakTraversal(new RowBreakAction() {
            @Override
            public int count() {
                return need;
            }

            @Override
            public void actionPerform(int row) {
                cols.forEach(col -> col.add(row));
            }
        });
        return 0;
    }

    public SpiderDataModel get() {
        return ArraySpiderDataModel.array(
                cols.stream().map(DetailCol::getColumnar)
                        .toArray(Columnar[]::new)
        );
    }
}
