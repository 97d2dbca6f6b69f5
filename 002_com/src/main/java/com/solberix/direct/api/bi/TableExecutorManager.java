/*
 * Static entry points for the BI table executors, which take a BITableKey and BICriteria. Each
 * getter builds a new executor on every call. Four of them produce a Tree, getDetailExecutor
 * produces a DataModel and getCrossExecutor produces a Cross.
 */
package com.solberix.direct.api.bi;

import com.solberix.api.model.Cross;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.Tree;
import com.solberix.direct.impl.bi.cross.CrossExecutor;
import com.solberix.direct.impl.bi.detail.DetailExecutor;
import com.solberix.direct.impl.bi.group.GroupExecutor;
import com.solberix.direct.impl.bi.group.MaxMinExecutor;
import com.solberix.direct.impl.bi.group.TextExecutor;
import com.solberix.direct.impl.bi.group.TreeControllerExecutor;
import com.fr.common.annotations.Open;

@Open
public class TableExecutorManager {
    /**
     * Callers get the TableExecutor interface, so changing the concrete class needs edits only in
     * this class.
     */
    public static TableExecutor<Tree> getGroupExecutor() {
        return new GroupExecutor();
    }

    public static TableExecutor<DataModel> getDetailExecutor() {
        return new DetailExecutor();
    }

    public static TableExecutor<Cross> getCrossExecutor() {
        return new CrossExecutor();
    }

    public static TableExecutor<Tree> getTextExecutor() {
        return new TextExecutor();
    }

    public static TableExecutor<Tree> getMaxMinExecutor() {
        return new MaxMinExecutor();
    }

    public static TableExecutor<Tree> getTreeControllerExecutor() {
        return new TreeControllerExecutor();
    }

}
