/*
 * Builds a parent lookup for self-circle rows held as id and parent-id columns. The constructor
 * reads every row once and trims each value to a string. It records each id's parent and row
 * index, and marks the id as a root when its parent is null or empty. The finished id map is then
 * checked by SelfCircleIdChecker. A timer monitor watches the scan, and a timeout is rethrown with
 * the row count and current row. isRootId can add roots as ids are queried, so its answers depend
 * on earlier calls.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.datamodel.circle.ParentSelector;
import com.solberix.api.model.DataModel;
import com.solberix.base.spider.cricle.constant.SelfCircleUtils;
import com.solberix.base.utils.SelfCircleIdChecker;
import com.solberix.exception.TimeoutException;
import com.solberix.timer.TimerConstants;
import com.solberix.timer.monitor.TimerMonitor;
import com.solberix.timer.monitor.TimerMonitorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapParentSelector implements ParentSelector {
    private DataModel dataModel;
    private int idColumnNum;
    private int pidColumnNum;
    //所有的根节点
    private Set<String> rootIds = new HashSet<>();
    //所有节点及其父节点
    private Map<String, String> allIds = new HashMap<>();
    /**
     * For a duplicate id the last row wins, both here and in allIds.
     */
    private Map<String, Integer> idIndex = new HashMap<>();
    /**
     * Ids passed to isRootId since the last query that turned out to be a root.
     */
    private List<String> selectedIds = new ArrayList<>();

    public MapParentSelector(DataModel dataModel, int idColumnNum, int pidColumnNum) {
        this.dataModel = dataModel;
        this.idColumnNum = idColumnNum;
        this.pidColumnNum = pidColumnNum;
        init();
    }

    private void init() {
        TimerMonitor timerMonitor = TimerMonitorFactory
                .getMonitor(TimerConstants.Check.SELECTOR, TimerConstants.Interval.SELECTOR, "selector init");
        for (int i = 0; i < dataModel.getRowSize(); i++) {
            try {
                // Checked before every row so that a long scan can stop part way.
                timerMonitor.checkTimeout();
                Object id = dataModel.getObject(i, idColumnNum);
                Object pid = dataModel.getObject(i, pidColumnNum);
                idIndex.put(SelfCircleUtils.parseToStringTrim(id), i);
                allIds.put(SelfCircleUtils.parseToStringTrim(id), SelfCircleUtils.parseToStringTrim(pid));
                if (SelfCircleUtils.parseToStringTrim(pid) == null || SelfCircleUtils.parseToStringTrim(pid).isEmpty()) {
                    rootIds.add(SelfCircleUtils.parseToStringTrim(id));
                }
            } catch (TimeoutException e) {
                // Adds position context, for example "rowSize 1000,current row 412", ahead of the
                // original message.
                throw new TimeoutException("rowSize " + dataModel.getRowSize() + ",current row " + i + "\n" + e.getMessage(), e);
            }
        }
        // Runs only after all rows are read, so the checker sees the complete id-to-parent map.
        SelfCircleIdChecker.create(allIds).check();
        timerMonitor.over();
    }

    public int getIdColumnNum() {
        return idColumnNum;
    }

    @Override
    public String getParentId(String id) {
        return allIds.get(id);
    }

    /**
     * An unknown id gives -1 rather than an exception.
     */
    public int getIndex(String id) {
        if (idIndex.containsKey(id)) {
            return idIndex.get(id).intValue();
        }
        return -1;
    }

    /**
     * 该节点是否是根节点
     */
    public boolean isRootId(String id) {
        dealRootIds(id);
        return rootIds.contains(id);
    }


    /**
     * Adds id as a root in two cases. One is when its parent has no entry of its own and is not
     * already a root; for example, a with parent b, where b is unknown, makes a a root. The other
     * is when the parent was queried earlier in the current run, or is missing from the map.
     */
    private void dealRootIds(String id) {
        String parentId = getParentId(id);
        if (allIds.get(parentId) == null && !rootIds.contains(parentId)) {
            rootIds.add(id);
        }
        // A root ends the current run, so selectedIds is cleared and later queries start a new
        // run.
        boolean isRoot = rootIds.contains(id);
        selectedIds.add(id);
        if (isRoot) {
            selectedIds.clear();
        }
        if (selectedIds.contains(parentId) || !allIds.containsKey(parentId)) {
            rootIds.add(id);
        }
    }

    public int getExpandSize() {
        return -1;
    }

    @Override
    public Set<String> getAllIds() {
        return Collections.unmodifiableSet(allIds.keySet());
    }
}
