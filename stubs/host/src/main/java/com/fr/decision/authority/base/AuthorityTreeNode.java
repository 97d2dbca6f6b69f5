// Stand-in for the host platform: a node of an authority tree (the entities an authority is given on, nested).
package com.fr.decision.authority.base;

import java.util.ArrayList;
import java.util.List;

public class AuthorityTreeNode {

    private String id;
    private List<AuthorityTreeNode> children = new ArrayList<AuthorityTreeNode>();

    public AuthorityTreeNode() {
    }

    public AuthorityTreeNode(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<AuthorityTreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<AuthorityTreeNode> children) {
        this.children = children == null ? new ArrayList<AuthorityTreeNode>() : children;
    }

    public void addChild(AuthorityTreeNode child) {
        children.add(child);
    }
}
