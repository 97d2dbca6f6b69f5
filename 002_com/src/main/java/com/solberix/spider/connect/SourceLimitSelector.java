/*
 * Like its parent, keeps the smallest sections first up to the row limit, but cuts the last
 * section short so the kept rows equal the limit exactly instead of overshooting.
 */
package com.solberix.spider.connect;

import com.solberix.api.criterion.limit.Limit;
import com.solberix.base.tuple.Pair;
import com.solberix.spider.db.table.ColumnRandomReadable;

import java.util.ArrayList;
import java.util.List;

public class SourceLimitSelector extends QueryLimitSelector {
    @Override
    public Executable apply(Executable executable, Limit limit) {
        List<Pair<? extends ColumnRandomReadable, Long>> list =
                sortExecutablesByRow(executable);
        List<ColumnRandomReadable> result = new ArrayList<>();
        long limitRowSize = limit.getLimit();
        long totalRowSize = 0;
        for (Pair<? extends ColumnRandomReadable, Long> pair : list) {
            if (totalRowSize >= limitRowSize) {
                break;
            }
            totalRowSize += pair.getSecond();
            // E.g. limit 100 and counts 30, 50, 80: after 30 and 50 the total is 80; adding 80
            // gives 160, so the last section is wrapped to 100 - 80 = 20 rows and the total is
            // pinned to 100, ending the loop.
            if(totalRowSize>limitRowSize){
                int rowSize = (int)(limitRowSize -(totalRowSize-pair.getSecond()));
                totalRowSize = limitRowSize;
                result.add(new LimitColumnRandomReadable(pair.getFirst(),rowSize));
            }else {
                result.add(pair.getFirst());
            }
        }
        return new SectionsExecutable(result);
    }
}
