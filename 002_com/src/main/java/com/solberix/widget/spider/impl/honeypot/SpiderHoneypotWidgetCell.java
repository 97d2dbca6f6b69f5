/*
 * Widget honeypot cell whose insertConsumeHoneypot ignores the item and always returns false,
 * recording nothing.
 */
package com.solberix.widget.spider.impl.honeypot;

import com.solberix.common.honeypot.ConsumeItem;
import com.solberix.widget.api.cell.honeypot.HoneypotWidgetCell;

public class SpiderHoneypotWidgetCell implements HoneypotWidgetCell {

    @Override
    public boolean insertConsumeHoneypot(ConsumeItem consumeItem) {
        return false;
    }
}
