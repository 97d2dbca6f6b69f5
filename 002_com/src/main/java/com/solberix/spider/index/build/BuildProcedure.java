/*
 * Defines an index build job as a tag procedure from criteria to JobResult with a clean step for
 * broken index data, plus a helper that narrows section stores to those named in the criteria.
 */
package com.solberix.spider.index.build;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.procedure.TagProcedure;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.db.table.partition.SectionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 表征一次建立索引的job过程，执行结果为{@link JobResult}
 */
public interface BuildProcedure extends TagProcedure<BaseCriteria, JobResult> {

    /**
     * 若{@code IndexCriteria}指定了section，只返回名字在指定集合中的section
     */
    static List<SectionStore> getSpecifiedSection(List<SectionStore> sectionStores, BaseCriteria baseCriteria) {
        IndexCriteria indexCriteria = (IndexCriteria) baseCriteria;
        List<SectionStore> r = new ArrayList<SectionStore>();
        if (indexCriteria.isSpecifiedSection()) {
            for (SectionStore sectionStore : sectionStores) {
                // Order follows the input list; for stores s1, s2, s3 with only s2 named, only s2
                // is returned, and the list is empty if none match.
                if (indexCriteria.getSectionName().contains(sectionStore.getSectionName())) {
                    r.add(sectionStore);
                }
            }
            return r;
        }
        return sectionStores;
    }


    /**
     * 清除索引脏数据
     */
    void clean(BaseCriteria criteria);
}
