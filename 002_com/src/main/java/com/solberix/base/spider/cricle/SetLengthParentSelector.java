/*
 * Resolves parents in a self-circle tree whose ids are fixed-length codes, with one length per
 * floor. The constructor scans every row once under a timeout monitor: it indexes each id, hands
 * it to the divide strategy and collects the roots. Afterwards getParentId cuts an id to its
 * parent floor's length and lets the strategy expand it back to the full id length.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.datamodel.circle.Floor;
import com.solberix.api.model.DataModel;
import com.solberix.exception.TimeoutException;
import com.solberix.timer.TimerConstants;
import com.solberix.timer.monitor.TimerMonitor;
import com.solberix.timer.monitor.TimerMonitorFactory;

import java.util.List;

/**
 * 定长父子选择器
 */
public class SetLengthParentSelector extends SetParentSelector {
    private Floor[] floors;
    /**
     * id,每层表数据集合
     */
    private List<List<String>> ids;
    /**
     * id 分割策略
     */
    private IdFloorDivideStrategy divideStrategy;

    public SetLengthParentSelector(DataModel dataModel, int idColumnNum, Floor[] floors, IdFloorDivideStrategy divideStrategy) {
        super(dataModel, idColumnNum);
        this.floors = floors;
        this.divideStrategy = divideStrategy;
        init();
    }

    @Override
    public String getParentId(String id) {
        int idFloor = divideStrategy.getIDFloor(id);
        // Floor -1 means the strategy could not place the id and floor 0 is the top, so neither
        // has a parent and null is returned.
        if (hasParent(idFloor)) {
            // For floors of lengths 2, 4 and 6 and id "010203" on floor 2, the parent floor is
            // floors[1], the id is cut to "0102", and the strategy expands it against the last
            // floor's length of 6.
            return divideStrategy.getExpandId(getSplitParentId(id, getParentFloor(idFloor)), getIdLength());
        }
        return null;
    }

    /**
     * 是否有父
     *
     * @param idFloor
     * @return
     */
    private boolean hasParent(int idFloor) {
        return idFloor != -1 && idFloor != 0;
    }

    /**
     * 获取压缩Id
     *
     * @param id
     * @param parentFloor
     * @return
     */
    private String getSplitParentId(String id, Floor parentFloor) {
        return id.substring(0, parentFloor.getLength());
    }

    /**
     * 获取父层数
     *
     * @param index
     * @return
     */
    private Floor getParentFloor(int index) {
        return floors[index - 1];
    }

    /**
     * 获取id长度
     *
     * @return
     */
    private int getIdLength() {
        return floors[floors.length - 1].getLength();
    }

    /**
     * 初始化
     */
    private void init() {
        TimerMonitor timerMonitor = TimerMonitorFactory.getMonitor(TimerConstants.Check.SELECTOR, TimerConstants.Interval.SELECTOR, "selector init");
        for (int i = 0; i < dataModel.getRowSize(); i++) {
            try {
                timerMonitor.checkTimeout();
                String id = dataModel.getString(i, idColumnNum);
                id = id == null ? "" : id;
                idIndex.put(id, i);
                allIds.add(id);
                divideStrategy.save(id);
                // With a single floor every id is a root; otherwise the strategy decides, after
                // save has already seen the id.
                if (floors.length == 1 || divideStrategy.checkRoot(id)) {
                    rootIds.add(id);
                }
            } catch (TimeoutException e) {
                // The timeout is rethrown with the row count and the row index reached, so it is
                // clear where the scan stopped.
                throw new TimeoutException("rowSize " + dataModel.getRowSize() + ",current row " + i + "\n" + e.getMessage(), e);
            }
        }
        timerMonitor.over();
        // ids is read only after every row has been saved into the strategy.
        ids = divideStrategy.getIds();
    }

    @Override
    public int getExpandSize() {
        return floors.length;
    }

    @Override
    public int getIDFloor(String id) {
        return divideStrategy.getIDFloor(id);
    }
}
