/*
 * Models one node of a table-choosing tree. A group has an id, a name, an init time and a
 * myAnalysis flag, and holds child groups plus TableChooseEditorPackage entries that list
 * TableChooseEditorTable rows. A node is built either whole through the six-argument create, or
 * empty through the four-argument create and then filled with addPack and setSubGroups. equals and
 * hashCode take in the child lists, so comparing two groups compares their whole subtree.
 */
package com.solberix.common.api.vo.table.choose;

import com.solberix.common.api.vo.VO;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class TableChooseEditorGroup implements VO {
    private String id;
    private String name;
    private long initTime;
    /**
     * Starts as an empty list so a group from the short create can take children at once; the long
     * create and setSubGroups replace it with the passed list, which may be null.
     */
    private List<TableChooseEditorGroup> subGroups = new ArrayList<>();
    private List<TableChooseEditorPackage> packs = new ArrayList<>();
    boolean myAnalysis;

    /**
     * Stores both lists by reference rather than copying them, so later changes to the caller's
     * lists show up in this group.
     */
    public static TableChooseEditorGroup create(String id, String name, long initTime, List<TableChooseEditorPackage> packages, List<TableChooseEditorGroup> subGroups, boolean myAnalysis) {
        TableChooseEditorGroup vo = new TableChooseEditorGroup();
        vo.setId(id);
        vo.setInitTime(initTime);
        vo.setName(name);
        vo.setPacks(packages);
        vo.setSubGroups(subGroups);
        vo.setMyAnalysis(myAnalysis);
        return vo;
    }

    public static TableChooseEditorGroup create(String id, String name, long initTime, boolean myAnalysis) {
        TableChooseEditorGroup vo = new TableChooseEditorGroup();
        vo.setId(id);
        vo.setInitTime(initTime);
        vo.setName(name);
        vo.setMyAnalysis(myAnalysis);
        return vo;
    }


    public List<TableChooseEditorGroup> getSubGroups() {
        return subGroups;
    }

    public void setSubGroups(List<TableChooseEditorGroup> subGroups) {
        this.subGroups = subGroups;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public List<TableChooseEditorPackage> getPacks() {
        return packs;
    }

    public void setPacks(List<TableChooseEditorPackage> packs) {
        this.packs = packs;
    }

    /**
     * Appends to whatever packs list is current, so it throws NullPointerException once a null
     * list has been set through create or setPacks.
     */
    public void addPack(TableChooseEditorPackage pack) {
        packs.add(pack);
    }

    public boolean isMyAnalysis() {
        return myAnalysis;
    }

    public void setMyAnalysis(boolean myAnalysis) {
        this.myAnalysis = myAnalysis;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableChooseEditorGroup
                && AssistUtils.equals(id, ((TableChooseEditorGroup) o).id)
                && AssistUtils.equals(name, ((TableChooseEditorGroup) o).name)
                && AssistUtils.equals(initTime, ((TableChooseEditorGroup) o).initTime)
                && AssistUtils.equals(subGroups, ((TableChooseEditorGroup) o).subGroups)
                && AssistUtils.equals(packs, ((TableChooseEditorGroup) o).packs)
                && AssistUtils.equals(myAnalysis, ((TableChooseEditorGroup) o).myAnalysis);
    }

    /**
     * Hashes the same six fields equals compares, so equal groups hash alike; because the lists
     * are mutable, adding a child after putting the group in a HashSet changes its hash.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                id,
                name,
                initTime,
                packs,
                subGroups,
                myAnalysis
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
