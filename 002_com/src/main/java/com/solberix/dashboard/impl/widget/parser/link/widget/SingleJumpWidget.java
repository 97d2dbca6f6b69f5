/*
 * A single link that differs from SingleLinkWidget only in reporting itself as a jump. Size,
 * acceptance and custom link handling all come from the parent.
 */
package com.solberix.dashboard.impl.widget.parser.link.widget;

import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;

public class SingleJumpWidget extends SingleLinkWidget {
    public SingleJumpWidget(LinkComponentWidget directWidget, LinkClickValue linkClickValue, CustomLinkInfo customLinkInfo) {
        super(directWidget, linkClickValue, customLinkInfo);
    }

    /**
     * This override is the only member this class changes.
     */
    @Override
    public boolean isJump() {
        return true;
    }
}
