/*
 * A link click value that additionally reports an integer clickDeep.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

public interface TreeLinkClickValue extends LinkClickValue {
    int getClickDeep();
}
