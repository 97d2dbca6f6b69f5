/*
 * Pairs expected and actual update counts for three kinds of work: base tables, complex tables and
 * relations. It is a plain value holder whose six int counts are set through the constructor or
 * the setters. Nothing here checks that an actual count stays at or below its expected count, or
 * that any count is non-negative. equals and hashCode cover all six counts.
 */
package com.solberix.update.monitor.bean;

import com.fr.stable.AssistUtils;

public class UpdateOverview {
    private int expectBaseTableUpdate;
    private int actualBaseTableUpdate;
    private int expectComplexUpdate;
    private int actualComplexUpdate;
    private int expectRelationUpdate;
    private int actualRelationUpdate;

    /**
     * Leaves all six counts at 0 until the setters fill them.
     */
    public UpdateOverview() {
    }

    /**
     * Arguments alternate expected and actual per kind: base table, complex, relation. Since all
     * six are ints, a swapped pair still compiles, so keep the order. Example: new
     * UpdateOverview(5, 3, 2, 2, 1, 0) means 5 base tables expected and 3 done, 2 complex expected
     * and 2 done, and 1 relation expected with none done.
     */
    public UpdateOverview(int expectBaseTableUpdate, int actualBaseTableUpdate, int expectComplexUpdate, int actualComplexUpdate, int expectRelationUpdate, int actualRelationUpdate) {
        this.expectBaseTableUpdate = expectBaseTableUpdate;
        this.actualBaseTableUpdate = actualBaseTableUpdate;
        this.expectComplexUpdate = expectComplexUpdate;
        this.actualComplexUpdate = actualComplexUpdate;
        this.expectRelationUpdate = expectRelationUpdate;
        this.actualRelationUpdate = actualRelationUpdate;
    }

    public int getExpectBaseTableUpdate() {
        return expectBaseTableUpdate;
    }

    public void setExpectBaseTableUpdate(int expectBaseTableUpdate) {
        this.expectBaseTableUpdate = expectBaseTableUpdate;
    }

    public int getActualBaseTableUpdate() {
        return actualBaseTableUpdate;
    }

    public void setActualBaseTableUpdate(int actualBaseTableUpdate) {
        this.actualBaseTableUpdate = actualBaseTableUpdate;
    }

    public int getExpectComplexUpdate() {
        return expectComplexUpdate;
    }

    public void setExpectComplexUpdate(int expectComplexUpdate) {
        this.expectComplexUpdate = expectComplexUpdate;
    }

    public int getActualComplexUpdate() {
        return actualComplexUpdate;
    }

    public void setActualComplexUpdate(int actualComplexUpdate) {
        this.actualComplexUpdate = actualComplexUpdate;
    }

    public int getExpectRelationUpdate() {
        return expectRelationUpdate;
    }

    public void setExpectRelationUpdate(int expectRelationUpdate) {
        this.expectRelationUpdate = expectRelationUpdate;
    }

    public int getActualRelationUpdate() {
        return actualRelationUpdate;
    }

    public void setActualRelationUpdate(int actualRelationUpdate) {
        this.actualRelationUpdate = actualRelationUpdate;
    }

    /**
     * Each int is boxed for AssistUtils.equals; two overviews match only when all six counts
     * match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UpdateOverview &&
                AssistUtils.equals(expectBaseTableUpdate, ((UpdateOverview) o).expectBaseTableUpdate) &&
                AssistUtils.equals(actualBaseTableUpdate, ((UpdateOverview) o).actualBaseTableUpdate) &&
                AssistUtils.equals(expectComplexUpdate, ((UpdateOverview) o).expectComplexUpdate) &&
                AssistUtils.equals(actualComplexUpdate, ((UpdateOverview) o).actualComplexUpdate) &&
                AssistUtils.equals(expectRelationUpdate, ((UpdateOverview) o).expectRelationUpdate) &&
                AssistUtils.equals(actualRelationUpdate, ((UpdateOverview) o).actualRelationUpdate);
    }

    /**
     * Hashes the same six fields that equals compares, in constructor order, so equal overviews
     * hash alike.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(expectBaseTableUpdate, actualBaseTableUpdate, expectComplexUpdate, actualComplexUpdate,
                expectRelationUpdate, actualRelationUpdate);
    }
}
