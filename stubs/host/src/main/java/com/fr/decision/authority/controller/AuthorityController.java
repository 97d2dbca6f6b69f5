// Stand-in for the host platform: the authority records (grants of authorities on entities to roles) and the
// shares of entities, kept in memory.
package com.fr.decision.authority.controller;

import com.fr.decision.authority.data.AuthorityRecord;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;

public class AuthorityController extends MemoryController<AuthorityRecord> {

    private final MemoryController<AuthorityRecord> shares = new MemoryController<AuthorityRecord>();

    /**
     * The share records (entities shared with roles).
     */
    public MemoryController<AuthorityRecord> getShares() {
        return shares;
    }

    /**
     * Removes the shares of the entity.
     */
    public void removeShares(String entityId) throws Exception {
        shares.remove(QueryFactory.create().addRestriction(RestrictionFactory.eq("authorityEntityId", entityId)));
    }

    /**
     * Removes the authority records set on the entity (node).
     */
    public void removeByNode(String entityId) throws Exception {
        remove(QueryFactory.create().addRestriction(RestrictionFactory.eq("authorityEntityId", entityId)));
    }
}
