/*
 * Maps a JoinType onto the engine's CombineType. FULL_JOIN and LEFT_RIGHT_MERGE_JOIN both become
 * FULL_JOIN.
 */
package com.solberix.direct.helper;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.CombineType;
import com.solberix.exception.UnsupportedEngineException;

public class JoinHelper {
    public static CombineType fromJoinType(JoinType joinType) {
        switch (joinType) {
            case INNER_JOIN:
                return CombineType.INNER_JOIN;
            case LEFT_JOIN:
                return CombineType.LEFT_JOIN;
            case RIGHT_JOIN:
                return CombineType.RIGHT_JOIN;
            case FULL_JOIN:
            // A merge join is carried out as a full join, since both map to the same combine type.
            case LEFT_RIGHT_MERGE_JOIN:
                return CombineType.FULL_JOIN;
            default:
                // Any other join type stops the conversion with UnsupportedEngineException, which
                // names the type.
                throw new UnsupportedEngineException("[DIRECT-ETL] unsupported join type: " + joinType);
        }
    }
}
