/*
 * A section supplier that can be ordered and serialized.
 */
package com.solberix.spider.db.table.partition;

import java.io.Serializable;

public interface SectionStore extends Serializable, Comparable<SectionStore>, SectionSupplier {
}
