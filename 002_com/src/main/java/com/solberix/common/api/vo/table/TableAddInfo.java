package com.solberix.common.api.vo.table;

import com.solberix.common.api.vo.VO;

/**
 * Where an added table comes from.
 */
public interface TableAddInfo extends VO {

    <T> T accept(TableAddInfoVisitor<T> visitor);
}
