/*
 * Decides whether a DSJoinEntity tree is a big model. The constructor counts the big tables among
 * its leaf entities once, and isBigModel tests that count.
 */
package com.solberix.spider.compute.join.hashed;

import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;

public class JoinModelHandler {
    private DSJoinEntity joinEntity;
    private int bigNum = 0;

    public JoinModelHandler(DSJoinEntity joinEntity) {
        this.joinEntity = joinEntity;
        countBigTable(joinEntity);
    }

    /**
     * 大表数量多于一个，或者唯一的大表不是最左侧的表时，判定为大模型
     */
    public boolean isBigModel() {
        return bigNum > 1 || (bigNum == 1 && !DSEntityFacade.isBigTable(DSEntityFacade.getLeftChildEntity(joinEntity)));
    }

    /**
     * Recurses into nested joins and counts only non-join leaves, so a big table deep in the tree
     * still counts, once per occurrence.
     */
    private void countBigTable(DSJoinEntity joinEntity) {
        DSEntity leftEntity = joinEntity.getLeftEntity();
        DSEntity rightEntity = joinEntity.getRightEntity();
        if (leftEntity instanceof DSJoinEntity) {
            countBigTable((DSJoinEntity) leftEntity);
        }
        if (rightEntity instanceof DSJoinEntity) {
            countBigTable((DSJoinEntity) rightEntity);
        }
        if (!(leftEntity instanceof DSJoinEntity) && DSEntityFacade.isBigTable(leftEntity)) {
            bigNum++;
        }
        if (!(rightEntity instanceof DSJoinEntity) && DSEntityFacade.isBigTable(rightEntity)) {
            bigNum++;
        }
    }

}
