/*
 * Relation path cell for the analysis side that keeps the reading behaviour of
 * DirectRelationPathCell over the supplied conf provider but makes relations read-only.
 */
package com.solberix.direct.burger.impl.cell;

import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnsupportException;
import com.solberix.common.impl.cell.relation.RelationConfProvider;

import java.util.List;

public class DirectAnalysisRelationPathCell extends DirectRelationPathCell {


    public DirectAnalysisRelationPathCell(RelationConfProvider relationConfProvider) {
        super(relationConfProvider);

    }

    @Override
    public TableChangeResultDTO addRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException();
    }


    @Override
    public TableChangeResultDTO removeRelations(List<FineBusinessRelation> relations, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException();

    }

    @Override
    public boolean updateRelationPath(List<FineBusinessRelationPath> paths, UserAuthority authorityUser) throws FineEngineException {
        throw new FineUnsupportException();
    }
}
