package com.solberix.impl.datamodel;

import com.solberix.api.datamodel.TypedRowIterator;
import com.solberix.spider.direct.struct.iterator.AbstractRowIterator;

/**
 * Base of the typed row iterators: it builds each row column by column from the declared types
 * (see {@link AbstractRowIterator}, whose row building it shares).
 */
public abstract class AbstractDataRowIterator extends AbstractRowIterator implements TypedRowIterator {
}
