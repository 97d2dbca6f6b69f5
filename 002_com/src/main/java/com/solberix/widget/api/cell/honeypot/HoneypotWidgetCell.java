/*
 * Declares the same single insert operation as HoneypotCell, as a separate widget-side interface.
 */
package com.solberix.widget.api.cell.honeypot;

import com.solberix.common.honeypot.ConsumeItem;

public interface HoneypotWidgetCell {
    boolean insertConsumeHoneypot(ConsumeItem consumeItem);
}
