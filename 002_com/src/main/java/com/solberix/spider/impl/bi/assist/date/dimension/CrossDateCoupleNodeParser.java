/*
 * Gives the date-couple node parser the dimension lists of a cross table, built from a row list
 * and a column list, with row dimensions placed before column dimensions in every list it returns.
 */
package com.solberix.spider.impl.bi.assist.date.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.spider.impl.bi.group.date.dimension.AbstractDateCoupleNodeParser;
import com.solberix.spider.impl.bi.group.date.dimension.DateGroupParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CrossDateCoupleNodeParser extends AbstractDateCoupleNodeParser {
    private List<BIDimension> xDimensionList;//列维度元数据
    private List<BIDimension> yDimensionList;//行维度元数据
    public CrossDateCoupleNodeParser(List<BIDimension> xDimensionList, List<BIDimension> yDimensionList, DateGroupParser<BIDimension> dateGroupParser) {
        super(dateGroupParser);
        this.xDimensionList = xDimensionList;
        this.yDimensionList = yDimensionList;
    }

    @Override
    protected List<BIDimension> getBIDimensionListByCoordinate(int xCol, int yCol) {
        List<BIDimension> biDimensionList = new ArrayList<>();
        if (xDimensionList.size() >= xCol && yDimensionList.size() >= yCol) {
            CollectionUtils.putAllIfNotNull(biDimensionList,  yDimensionList.subList(0, yCol));
            CollectionUtils.putAllIfNotNull(biDimensionList,  xDimensionList.subList(0, xCol));
        }
        return biDimensionList;
    }

    @Override
    protected List<BIDimension> getBIDimensionList() {
        List<BIDimension> biDimensionList = new ArrayList<>();
        CollectionUtils.putAllIfNotNull(biDimensionList,  yDimensionList);
        CollectionUtils.putAllIfNotNull(biDimensionList,  xDimensionList);
        return biDimensionList;
    }
}
