/*
 * Fills the row size for both inherited estimates by sampling a section's data through
 * SectionSampleEstimateHelper.
 */
package com.solberix.spider.db.table.estimate;

import com.solberix.spider.common.helper.SectionSampleEstimateHelper;
import com.solberix.spider.db.section.ReadableSection;

public class SampleTableEstimate extends AbstractTableEstimate {
    @Override
    protected long rowSize(ReadableSection readableSection) {
        return SectionSampleEstimateHelper.estimateRowSize(readableSection);
    }
}
