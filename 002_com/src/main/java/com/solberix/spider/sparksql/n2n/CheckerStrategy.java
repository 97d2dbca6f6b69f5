/*
 * Lets each check result be tested and then acted on for its CheckTask.
 */
package com.solberix.spider.sparksql.n2n;

import com.solberix.spider.sparksql.JoinResultInfo;

public interface CheckerStrategy {
    boolean check(JoinResultInfo joinResultInfo);

    void process(CheckTask checkTask, JoinResultInfo joinResultInfo);
}
