/*
 * Tracks one generation job, identified by a GenerateInfoKey, together with its state, its timing
 * and the errors collected for it. The constructor starts a TimeRecorder at the current time.
 * setEndTime writes into that recorder, and getCostTime reads the elapsed time from it, so
 * replacing the recorder through setTimeRecorder or reSetGenerateInfo discards the earlier timing.
 * Each Throwable is passed through EngineExceptionHandlerManager before it is stored as a
 * ThrowableInfo. equals and hashCode use only the key, so two infos with the same key but
 * different state or errors are equal.
 */
package com.solberix.spider.generate.entity;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenerateInfo implements Serializable {
    private static final long serialVersionUID = -8311487822053076949L;
    private final GenerateInfoKey infoKey;
    private TimeRecorder timeRecorder;
    private GenerateState state;
    /**
     * Starts as a mutable ArrayList. setExceptionList swaps in the caller's list, and the put and
     * append methods then add into that list, so it must support add.
     */
    private List<ThrowableInfo> exceptionList = new ArrayList<ThrowableInfo>();

    public void setExceptionList(List<ThrowableInfo> exceptionList) {
        this.exceptionList = exceptionList;
    }

    public GenerateInfo(GenerateInfoKey infoKey) {
        this.infoKey = infoKey;
        this.timeRecorder = new TimeRecorder(System.currentTimeMillis());
    }

    public GenerateInfoKey getGenerateInfoKey() {
        return infoKey;
    }

    /**
     * Returns the same field as getGenerateState. It is null until setState is called.
     */
    public GenerateState getState() {
        return state;
    }

    public GenerateInfo setState(GenerateState state) {
        this.state = state;
        return this;
    }

    public long getStartTime() {
        return timeRecorder.getStartTime();
    }

    public GenerateInfo setTimeRecorder(TimeRecorder timeRecorder) {
        this.timeRecorder = timeRecorder;
        return this;
    }

    public long getEndTime() {
        return timeRecorder.getEndTime();
    }

    public GenerateInfo setEndTime(long endTime) {
        timeRecorder.setEndTime(endTime);
        return this;
    }

    public long getCostTime() {
        return timeRecorder.getCost();
    }

    public GenerateState getGenerateState() {
        return state;
    }


    public List<ThrowableInfo> getGenerateExceptions() {
        return exceptionList;
    }

    /**
     * The stored info describes whatever the handler returns for the throwable, which is not
     * necessarily the throwable passed in.
     */
    public GenerateInfo putGenerateException(Throwable throwable) {
        exceptionList.add(new ThrowableInfo(EngineExceptionHandlerManager.INSTANCE.handle(throwable)));
        return this;
    }

    public GenerateInfo putGenerateExceptions(List<Throwable> throwables) {
        for (Throwable t : throwables) {
            exceptionList.add(new ThrowableInfo(EngineExceptionHandlerManager.INSTANCE.handle(t)));
        }
        return this;
    }


    public GenerateInfo appendThrowableInfo(ThrowableInfo info) {
        this.exceptionList.add(info);
        return this;
    }

    public GenerateInfo appendThrowableInfos(List<ThrowableInfo> infoList) {
        this.exceptionList.addAll(infoList);
        return this;
    }


    /**
     * Clears the errors and restarts the clock at the current time. The state is left unchanged,
     * and the new recorder's end time is 0, so getCostTime counts from the restart.
     */
    public GenerateInfo reSetGenerateInfo() {
        exceptionList.clear();
        timeRecorder = new TimeRecorder(System.currentTimeMillis());
        return this;
    }

    /**
     * Only the key takes part, so a HashSet holds at most one info per key no matter what state it
     * is in.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GenerateInfo && AssistUtils.equals(this.infoKey, ((GenerateInfo) o).infoKey);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(infoKey);
    }

    @Override
    public String toString() {
        return "DSGenerateInfo{" +
                "infoKey=" + infoKey +
                ", timeRecorder=" + timeRecorder +
                ", state=" + state +
                ", exceptionList=" + exceptionList +
                '}';
    }
}
