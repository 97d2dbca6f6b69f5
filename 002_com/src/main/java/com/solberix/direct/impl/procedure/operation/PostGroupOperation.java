package com.solberix.direct.impl.procedure.operation;

import com.solberix.spider.impl.procedure.operation.TreePostGroupOperation;

/**
 * Groups a data model by the criteria's groups and summarises its summary columns, once the rows have been
 * read. It is the same operation the engine's tree procedures use.
 */
public class PostGroupOperation extends TreePostGroupOperation {
}
