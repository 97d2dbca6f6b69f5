/*
 * Declares a single operation that inserts a consume item and reports the outcome as a boolean.
 */
package com.solberix.widget.api.cell.honeypot;

import com.solberix.common.honeypot.ConsumeItem;

public interface HoneypotCell {

    boolean insertConsumeHoneypot(ConsumeItem consumeItem);
}
