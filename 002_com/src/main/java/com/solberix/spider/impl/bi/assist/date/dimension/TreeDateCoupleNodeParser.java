/*
 * Gives the date-couple node parser the single dimension list of a tree table, where only the y
 * count selects dimensions.
 */
package com.solberix.spider.impl.bi.assist.date.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.spider.impl.bi.group.date.dimension.AbstractDateCoupleNodeParser;
import com.solberix.spider.impl.bi.group.date.dimension.DateGroupParser;

import java.util.ArrayList;
import java.util.List;

public class TreeDateCoupleNodeParser extends AbstractDateCoupleNodeParser {
    private List<BIDimension> biDimensionList;
    public TreeDateCoupleNodeParser(List<BIDimension> biDimensionList, DateGroupParser<BIDimension> dateGroupParseHelper) {
        super(dateGroupParseHelper);
        this.biDimensionList = biDimensionList;
    }

    @Override
    protected List<BIDimension> getBIDimensionListByCoordinate(int xCol, int yCol) {
        if(xCol == 0 && biDimensionList.size() >= yCol){
            return biDimensionList.subList(0, yCol);
        }
        return new ArrayList<>();
    }

    @Override
    protected List<BIDimension> getBIDimensionList() {
        return new ArrayList<>(biDimensionList);
    }
}
