// Stand-in for the host platform: a node of the business data authority tree (group, package, table, field),
// whose id carries its kind as a prefix.
package com.fr.decision.authority.data.pack.node;

import com.fr.decision.authority.base.AuthorityTreeNode;

public abstract class BusinessNode extends AuthorityTreeNode {

    private final int type;

    /**
     * @param id   the id without or with the kind prefix
     * @param type the kind, one of BusinessTypeConstants
     */
    public BusinessNode(String id, int type) {
        this.type = type;
        String prefix = createId("");
        setId(id != null && id.startsWith(prefix) ? id : createId(id));
    }

    public int getType() {
        return type;
    }

    /**
     * The node id of an original (unprefixed) id.
     */
    public abstract String createId(String id);

    /**
     * The original (unprefixed) id of this node.
     */
    public abstract String getOriginalId();

    protected static String getRawId(String prefix, String id) {
        if (id != null && prefix != null && id.startsWith(prefix)) {
            return id.substring(prefix.length());
        }
        return id;
    }
}
