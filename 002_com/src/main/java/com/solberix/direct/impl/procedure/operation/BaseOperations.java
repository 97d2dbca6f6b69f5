/*
 * Holds operation instances created once as static constants and shared by all callers. LIMIT and
 * SORT come from the generic library operation classes and are raw-cast to the
 * BaseCriteria/DataModel operation signature.
 */
package com.solberix.direct.impl.procedure.operation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.operation.LimitOperation;
import com.solberix.impl.procedure.operation.SortOperation;
import com.solberix.procedure.operation.Operation;

public class BaseOperations {
    public static final Operation<BaseCriteria, DataModel, DataModel> POST_GROUP = new PostGroupOperation();
    public static final Operation<BaseCriteria, DataModel, DataModel> POST_SORT = new PostSortOperation();
    public static final Operation<BaseCriteria, DataModel, DataModel> TEXT_CONTROLLER = new TextControllerOperation();
    public static final Operation<BaseCriteria, DataModel, DataModel> LIMIT = (Operation) new LimitOperation();
    public static final Operation<BaseCriteria, DataModel, DataModel> SORT = (Operation) new SortOperation();
}
