/*
 * Tests whether two relation lists hold the same relations, regardless of their order.
 */
package com.solberix.update.core.impl.synchronism;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.utils.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class RelationListSynchroChecker {
    public RelationListSynchroChecker() {
    }

    public boolean check(List<Relation> thisList, List<Relation> thatList) {
        boolean thisEmpty = CollectionUtils.isEmpty(thisList);
        boolean thatEmpty = CollectionUtils.isEmpty(thatList);
        // Non-empty lists of equal size are compared by containment both ways. The outer loop
        // checks that each relation of thisList is in thatList, then the iterator is reused to
        // check thatList against thisList. Membership relies on Relation equality, and the counts
        // of repeated relations are not compared.
        if (!thisEmpty && !thatEmpty && thisList.size() == thatList.size()) {
            Iterator<Relation> thisIterator = thisList.iterator();

            // every relation of each list has to be contained in the other list
            Relation relation;
            do {
                if (!thisIterator.hasNext()) {
                    thisIterator = thatList.iterator();

                    do {
                        if (!thisIterator.hasNext()) {
                            return true;
                        }

                        relation = thisIterator.next();
                    } while (thisList.contains(relation));

                    return false;
                }

                relation = thisIterator.next();
            } while (thatList.contains(relation));

            return false;
        } else {
            // If either list counts as empty, the result is true only when both do.
            return thisEmpty && thatEmpty;
        }
    }
}
