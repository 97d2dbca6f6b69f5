/*
 * Describes one link from a clicked component. It exposes the target widget, the click value and
 * optional custom link info, along with flags for custom linking, acceptance and jump behaviour.
 */
package com.solberix.dashboard.impl.widget.parser.link.widget;

import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;

/**
 * 组件间联动关系
 */
public interface LinkWidget {
    int getSize();

    LinkComponentWidget getWidget();

    LinkClickValue getClickValue();

    CustomLinkInfo getCustomLinkInfo();

    boolean isCustomLink();

    boolean accept();

    boolean isJump();
}
