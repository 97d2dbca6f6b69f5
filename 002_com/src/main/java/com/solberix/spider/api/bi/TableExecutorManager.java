/*
 * Static factory that hands out TableExecutor implementations by result shape. Group, text,
 * max-min and tree-controller queries get Tree results, detail queries get DataModel, and cross
 * tables get Cross. Each call builds a new executor, so callers share no executor state between
 * queries.
 */
package com.solberix.spider.api.bi;

import com.solberix.api.model.Cross;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.Tree;
import com.solberix.spider.impl.bi.CrossExecutor;
import com.solberix.spider.impl.bi.DetailExecutor;
import com.solberix.spider.impl.bi.GroupExecutor;
import com.solberix.spider.impl.bi.TextExecutor;
import com.solberix.spider.impl.bi.TreeControllerExecutor;

public class TableExecutorManager   {

    public static TableExecutor<Tree> getGroupExecutor(){
        return new GroupExecutor();
    }

    public static TableExecutor<DataModel> getDetailExecutor(){
        return new DetailExecutor();
    }

    public static TableExecutor<Cross> getCrossExecutor(){
        return new CrossExecutor();
    }

    public static TableExecutor<Tree> getTextExecutor(){
        return new TextExecutor();
    }

    /**
     * Max-min queries reuse GroupExecutor, which gives the same executor type as getGroupExecutor.
     */
    public static TableExecutor<Tree> getMaxMinExecutor(){
        return new GroupExecutor();
    }

    public static TableExecutor<Tree> getTreeControllerExecutor(){
        return new TreeControllerExecutor();
    }

}
