/*
 * Defines the pair a deletion step works from: a Where that selects rows and a Delete that steps
 * through and marks them, with a Builder that collects both.
 */
package com.solberix.spider.compute.deletion.context;

import com.solberix.spider.compute.deletion.delete.Delete;
import com.solberix.spider.compute.deletion.where.Where;

public interface ActorContext {
    Where getWhere();
    Delete getDelete();
    /**
     * Parts left unset stay null, and build passes them on as they are.
     */
    class Builder{
        private Where where;
        private Delete delete;

        public Builder setWhere(Where where){
            this.where =  where;
            return this;
        }
        public Builder setDelete(Delete delete){
            this.delete=delete;
            return this;
        }
        public ActorContext build(){
            return new ActorContextImpl(where,delete);
        }
    }
}
