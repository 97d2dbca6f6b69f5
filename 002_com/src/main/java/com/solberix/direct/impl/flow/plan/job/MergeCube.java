package com.solberix.direct.impl.flow.plan.job;

/**
 * 需要合并cube的任务
 */
public interface MergeCube {

}
