/*
 * Converts one value from a source Type to a target Type; each implementation decides how a
 * failure surfaces.
 */
package com.solberix.update.core.load.spider.load.iterator;

import com.solberix.constant.Type;

public interface TransDataIterator {

    Object parseType(Object value, Type srcType, Type type);
}
