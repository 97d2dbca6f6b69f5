/*
 * Link parser for detail tables: it keeps the click values like the other parsers but produces no
 * direct filters.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * description 这是详细信息的解析类
 */
public class DetailLinkWidgetParser extends AbstractLinkWidgetParser {

    public DetailLinkWidgetParser(LinkExecutorAgent executorAgent, LinkWidget linkWidget) {
        super(linkWidget, executorAgent);
        // Reads the click map without a type check, so any click value type is accepted;
        // getClickValue must not return null.
        clickValueMap = linkWidget.getClickValue().getClickValueMap();
    }

    /**
     * description 明细表不产生直接筛选，返回空列表
     *
     * @return 筛选器
     */
    @Override
    protected List<Filter> parseDirectFilter() {
        return new ArrayList<>();
    }

}
