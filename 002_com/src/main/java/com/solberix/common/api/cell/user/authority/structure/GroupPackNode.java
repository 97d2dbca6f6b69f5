/*
 * Names a group or a package by id and keeps which one it is, so group("a") and pack("a") are
 * different nodes.
 */
package com.solberix.common.api.cell.user.authority.structure;

/**
 * A group or a package in the authority tree.
 */
public class GroupPackNode extends Node {

    private final boolean group;

    private GroupPackNode(String id, boolean group) {
        super(id);
        this.group = group;
    }

    public static GroupPackNode group(String groupId) {
        return new GroupPackNode(groupId, true);
    }

    public static GroupPackNode pack(String packageId) {
        return new GroupPackNode(packageId, false);
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isPack() {
        return !group;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already checked that the classes match, so the cast cannot fail.
        return super.equals(o) && group == ((GroupPackNode) o).group;
    }

    @Override
    public int hashCode() {
        // Adds the flag to the Node hash: for one id, a group hashes one more than a package.
        return 31 * super.hashCode() + (group ? 1 : 0);
    }
}
