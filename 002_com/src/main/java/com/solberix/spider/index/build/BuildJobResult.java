/*
 * Holds task results as futures while tasks run and converts them into TaskResult values the first
 * time getResult is called, caching the list afterwards.
 */
package com.solberix.spider.index.build;

import com.solberix.exception.handler.EngineExceptionHandlerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * 用{@link Future<TaskResult>}作为数据结构<br/>
 * 1. 使用{@link BuildJobResult#add(Future)}组装<br/>
 * 2. 使用{@link BuildJobResult#getResult()} 阻塞获取  {@link TaskResult}<br/>
 */
@NotThreadSafe
public class BuildJobResult extends BasicJobResult {
    private List<Future<TaskResult>> futures;
    private boolean initFlag = false;

    public BuildJobResult(JobInfo jobInfo) {
        super(jobInfo);
        futures = new ArrayList<Future<TaskResult>>();
    }

    @Override
    public JobInfo getJobInfo() {
        return jobInfo;
    }

    @Override
    public void add(TaskResult taskResult) {
        // Direct TaskResult adds are rejected, since the list built from futures replaces the base
        // list on first read.
        throw new UnsupportedOperationException("please use {@link BuildJobResult#add(Future<TaskResult> data)} ");
    }

    public void add(Future<TaskResult> data) {
        this.futures.add(data);
    }

    @Override
    public List<TaskResult> getResult() {
        if (!initFlag) {
            initFlag = true;
            // Futures are waited on in the order they were added, so the result list keeps
            // submission order and the first call blocks until every task is done.
            this.result = new ArrayList<TaskResult>();
            try {
                for (Future<TaskResult> future : futures) {
                    result.add(future.get());
                }
            } catch (InterruptedException | ExecutionException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }
        return result;
    }

}
