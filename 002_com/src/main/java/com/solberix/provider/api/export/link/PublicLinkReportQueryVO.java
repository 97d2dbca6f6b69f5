/*
 * Holds the filter a caller passes to the public link report query: creator user ids, a date range
 * and a keyword. PublicLinkReportConditionCreator reads it to build the report index condition.
 */
package com.solberix.provider.api.export.link;

import com.fr.stable.AssistUtils;

import java.util.List;

public class PublicLinkReportQueryVO {
    //用户id
    private List<String> userIds;
    //过滤时间范围
    private RangeDateVO rangeDateVO;
    //关键字
    private String keyword;

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public RangeDateVO getRangeDateVO() {
        return rangeDateVO;
    }

    public void setRangeDateVO(RangeDateVO rangeDateVO) {
        this.rangeDateVO = rangeDateVO;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    /**
     * Equality and the hash cover all three fields through AssistUtils. Two queries with the same
     * ids, range and keyword compare equal and hash alike.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PublicLinkReportQueryVO
                && AssistUtils.equals(userIds, ((PublicLinkReportQueryVO) o).userIds)
                && AssistUtils.equals(rangeDateVO, ((PublicLinkReportQueryVO) o).rangeDateVO)
                && AssistUtils.equals(keyword, ((PublicLinkReportQueryVO) o).keyword);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(userIds, rangeDateVO, keyword);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
