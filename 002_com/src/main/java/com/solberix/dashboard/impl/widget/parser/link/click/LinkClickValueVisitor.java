/*
 * Double dispatch over the click-value kinds, one overload per kind; the detail case takes its
 * implementation class.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

public interface LinkClickValueVisitor<T> {
    T visit(TreeLinkClickValue treeLinkClickValue);

    T visit(CrossLinkClickValue crossLinkClickValue);

    T visit(EmptyLinkClickValue emptyLinkClickValue);

    T visit(DetailClickValueImpl detailClickValue);
}
