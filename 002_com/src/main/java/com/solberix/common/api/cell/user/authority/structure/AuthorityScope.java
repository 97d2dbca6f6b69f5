package com.solberix.common.api.cell.user.authority.structure;

import java.util.Set;

/**
 * One kind of authority (use or manage) of a user over the nodes of one level of the tree.
 *
 * @param <N> kind of node
 */
public interface AuthorityScope<N extends Node> {

    /**
     * The node itself is granted.
     */
    boolean isAvailable(N node);

    /**
     * The node and everything below it are granted.
     */
    boolean isFullControl(N node);

    /**
     * The node or something below it is granted, so the node is shown.
     */
    boolean isVisible(N node);

    /**
     * The granted nodes of this level directly under a group or package.
     */
    Set<N> getAvailableChildren(GroupPackNode parent);
}
