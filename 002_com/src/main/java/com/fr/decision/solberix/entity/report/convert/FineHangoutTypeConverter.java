/*
 * Maps a FineHangoutType to the integer stored for it and back: a null type is written as -1,
 * otherwise as its getType() value, and reading delegates to FineHangoutType.getHangoutType.
 */
package com.fr.decision.solberix.entity.report.convert;

import com.fr.decision.solberix.data.report.FineHangoutType;
import com.fr.stable.db.entity.converter.BaseConverter;

/**
 * report_index_t表 个人和公众的标记
 */
public class FineHangoutTypeConverter extends BaseConverter<FineHangoutType, Integer> {

    @Override
    public Integer convertToDatabaseColumn(FineHangoutType fineHangoutType) {
        if (fineHangoutType == null) {
            return -1;
        }
        return fineHangoutType.getType();
    }

    @Override
    public FineHangoutType convertToEntityAttribute(Integer integer) {
        return FineHangoutType.getHangoutType(integer);
    }
}
