/*
 * Pairs the use scope and the manage scope of one tree level; both may be the same object.
 */
package com.solberix.common.api.cell.user.authority.structure;

/**
 * The use and manage authorities of a user over the nodes of one level of the tree.
 *
 * @param <N> kind of node
 */
public interface AuthorityFilter<N extends Node> {

    AuthorityScope<N> usable();

    AuthorityScope<N> manageable();
}
