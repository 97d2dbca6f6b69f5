/*
 * Implements HoneypotCell by reporting each consume-item insert as not done, storing nothing.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.common.honeypot.ConsumeItem;
import com.solberix.widget.api.cell.honeypot.HoneypotCell;

public class EmptyHoneypotCell implements HoneypotCell {
    @Override
    public boolean insertConsumeHoneypot(ConsumeItem consumeItem) {
        return false;
    }
}
