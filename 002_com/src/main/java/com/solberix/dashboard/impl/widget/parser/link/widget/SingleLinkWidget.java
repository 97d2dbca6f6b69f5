/*
 * Implements LinkWidget for exactly one target component. It stores the widget, click value and
 * optional custom link info, and fixes the custom link flag when it is constructed. It always
 * reports size 1, accepts, and is not a jump unless a subclass overrides isJump.
 */
package com.solberix.dashboard.impl.widget.parser.link.widget;

import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.utils.data.NullUtils;

/**
 * 一般联动关系
 */
public class SingleLinkWidget implements LinkWidget {
    /**
     * The single component this link points to, returned by getWidget.
     */
    private LinkComponentWidget directWidget;
    private LinkClickValue linkClickValue;
    private CustomLinkInfo customLinkInfo;
    private boolean isCustomLink;

    public SingleLinkWidget(LinkComponentWidget directWidget, LinkClickValue linkClickValue, CustomLinkInfo customLinkInfo) {
        this.directWidget = directWidget;
        this.linkClickValue = linkClickValue;
        this.customLinkInfo = customLinkInfo;
        // The flag is computed once here. Because the field has no setter, isCustomLink stays tied
        // to whether info was supplied at construction.
        isCustomLink = !NullUtils.isNull(customLinkInfo);
    }

    /**
     * This constructor leaves customLinkInfo null and isCustomLink false, so getCustomLinkInfo
     * returns null for links built this way.
     */
    public SingleLinkWidget(LinkComponentWidget directWidget, LinkClickValue linkClickValue) {
        this.directWidget = directWidget;
        this.linkClickValue = linkClickValue;
        isCustomLink = false;

    }

    @Override
    public int getSize() {
        // A single link always has size 1.
        return 1;
    }

    @Override
    public LinkComponentWidget getWidget() {
        return directWidget;
    }

    @Override
    public LinkClickValue getClickValue() {
        return linkClickValue;
    }

    @Override
    public CustomLinkInfo getCustomLinkInfo() {
        return customLinkInfo;
    }

    @Override
    public boolean isCustomLink() {
        return isCustomLink;
    }

    @Override
    public boolean accept() {
        return true;
    }

    @Override
    public boolean isJump() {
        return false;
    }
}
