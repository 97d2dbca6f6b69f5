/*
 * Holds the Where and Delete fixed at build time and returns them unchanged; the constructor is
 * package-private, so only code in this package, such as ActorContext.Builder, can create one.
 */
package com.solberix.spider.compute.deletion.context;

import com.solberix.spider.compute.deletion.delete.Delete;
import com.solberix.spider.compute.deletion.where.Where;

public class ActorContextImpl implements ActorContext {
    private Where where;
    private Delete delete;

    ActorContextImpl(Where where, Delete delete) {
        this.where = where;
        this.delete = delete;
    }

    @Override
    public Where getWhere() {
        return where;
    }

    @Override
    public Delete getDelete() {
        return delete;
    }

    @Override
    public String toString() {
        return "ActorContextImpl{" +
                "where=" + where +
                ", delete=" + delete +
                '}';
    }
}
