/*
 * Source of one file for the readers: an id for caching, a name to pick the reader by, and
 * repeatable access to the bytes.
 */
package com.solberix.common.excel.api.reader;

import com.solberix.common.excel.api.reader.exception.ExcelReaderException;

import java.io.InputStream;

/**
 * One file to read. The id keys the read cache, the file name decides the file type.
 */
public interface ExcelReadItem {

    String getId();

    String getFileName();

    /**
     * A fresh stream over the file content; the caller closes it.
     */
    InputStream openStream() throws ExcelReaderException;
}
