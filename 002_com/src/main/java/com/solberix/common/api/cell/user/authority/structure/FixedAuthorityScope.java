/*
 * Grants all nodes or none by a single flag and ignores which node is asked about. Only
 * getAvailableChildren does a lookup, and only when granted. filter wraps one scope so that use
 * and manage give identical answers.
 */
package com.solberix.common.api.cell.user.authority.structure;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

/**
 * An authority scope that grants every node or none. The granted children of a group or package
 * come from a lookup, since this scope holds no configuration itself.
 *
 * @param <N> kind of node
 */
public class FixedAuthorityScope<N extends Node> implements AuthorityScope<N> {

    private final boolean granted;
    private final Function<GroupPackNode, Set<N>> childrenLookup;

    public FixedAuthorityScope(boolean granted, Function<GroupPackNode, Set<N>> childrenLookup) {
        this.granted = granted;
        this.childrenLookup = childrenLookup;
    }

    @Override
    public boolean isAvailable(N node) {
        return granted;
    }

    @Override
    public boolean isFullControl(N node) {
        return granted;
    }

    @Override
    public boolean isVisible(N node) {
        return granted;
    }

    @Override
    public Set<N> getAvailableChildren(GroupPackNode parent) {
        // A denied scope, or one without a lookup, lists no children and returns a new mutable set
        // each time.
        if (!granted || childrenLookup == null) {
            return new HashSet<>();
        }
        Set<N> children = childrenLookup.apply(parent);
        // A lookup that returns null counts as no children; a non-null set is returned as it is,
        // not copied.
        return children == null ? new HashSet<N>() : children;
    }

    /**
     * The same scope for use and manage.
     */
    public static <N extends Node> AuthorityFilter<N> filter(final AuthorityScope<N> scope) {
        return new AuthorityFilter<N>() {
            @Override
            public AuthorityScope<N> usable() {
                return scope;
            }

            @Override
            public AuthorityScope<N> manageable() {
                return scope;
            }
        };
    }
}
