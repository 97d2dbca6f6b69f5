/*
 * Picks a merge-and-write operation for a column flow by column type and runs it: the dictionary
 * operation is tried first, and the sequential one runs only if the dictionary attempt reports
 * failure. Every operation receives the same rowCount, sliceCount and flow. For String, each stage
 * adds a long string operation that runs after the plain one fails. Types other than the nine
 * handled ones raise DSIllegalTypeException.
 */
package com.solberix.spider.common.mergewrite;

import com.solberix.constant.Type;
import com.solberix.exception.DSIllegalTypeException;
import com.solberix.spider.common.mergewrite.dic.BoolDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.dic.DateDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.dic.DoubleDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.dic.FloatDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.dic.IntDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.dic.LongDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.dic.LongStringDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.dic.StringDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.dic.TimeDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.dic.TimestampDicMergeWriteOperation;
import com.solberix.spider.common.mergewrite.seq.BoolSeqMergeWriteOperation;
import com.solberix.spider.common.mergewrite.seq.DateSeqMergeWriteOperation;
import com.solberix.spider.common.mergewrite.seq.DoubleSeqMergeWriteOperation;
import com.solberix.spider.common.mergewrite.seq.FloatSeqMergeWriteOperation;
import com.solberix.spider.common.mergewrite.seq.IntSeqMergeWriteOperation;
import com.solberix.spider.common.mergewrite.seq.LongSeqMergeWriteOperation;
import com.solberix.spider.common.mergewrite.seq.LongStringSeqMergeWriteOperation;
import com.solberix.spider.common.mergewrite.seq.StringSeqMergeWriteOperation;
import com.solberix.spider.common.mergewrite.seq.TimeSeqMergeWriteOperation;
import com.solberix.spider.common.mergewrite.seq.TimestampSeqMergeWriteOperation;
import com.solberix.spider.db.table.writer.MassColFlow;

public class MergeWriteUtils {
    /**
     * Runs the sequential operation for the type and is reached only after the dictionary attempt
     * has failed. Its boolean result is ignored except for String, where false triggers the long
     * string variant.
     */
    private static void seqMergeWrite(Type type, int rowCount, int sliceCount, MassColFlow colFlow) {
        switch (type) {
            case Bool:
                new BoolSeqMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                break;
            case Int:
                new IntSeqMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                break;
            case Float:
                new FloatSeqMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                break;
            case Long:
                new LongSeqMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                break;
            case Double:
                new DoubleSeqMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                break;
            case String:
                // fall back to the long string writer when the plain string merge fails
                boolean seqMergeSuccess = new StringSeqMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                if (!seqMergeSuccess) {
                    // Its result is not checked, because this is the last stage for String
                    // columns.
                    new LongStringSeqMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                }
                break;
            case Date:
                new DateSeqMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                break;
            case Time:
                new TimeSeqMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                break;
            case Timestamp:
                new TimestampSeqMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                break;
            // mergeAndWrite cannot reach this branch, because tryDicMergeWrite throws first for
            // the same types.
            default:
                throw new DSIllegalTypeException(type);
        }
    }

    /**
     * Public entry point. For a String column the order is plain dictionary, long string
     * dictionary, plain sequential, then long string sequential, and each stage runs only when
     * every earlier one has returned false.
     */
    public static void mergeAndWrite(Type type, int rowCount, int sliceCount, MassColFlow colFlow) {
        // dictionary merge first, sequential merge if it is not applicable
        boolean success = tryDicMergeWrite(type, rowCount, sliceCount, colFlow);
        if (!success) {
            seqMergeWrite(type, rowCount, sliceCount, colFlow);
        }
    }

    /**
     * Returns true as soon as the dictionary operation succeeds, so the caller skips the
     * sequential path; false means the dictionary operations for the type declined.
     */
    private static boolean tryDicMergeWrite(Type type, int rowCount, int sliceCount, MassColFlow colFlow) {
        switch (type) {
            case Bool:
                return new BoolDicMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
            case Int:
                return new IntDicMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
            case Float:
                return new FloatDicMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
            case Long:
                return new LongDicMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
            case Double:
                return new DoubleDicMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
            case String:
                // A failed plain string dictionary merge gets a second try with the long string
                // operation, and only the result of that second try is returned.
                boolean dicMergeSuccess = new StringDicMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                if (!dicMergeSuccess) {
                    dicMergeSuccess = new LongStringDicMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
                }
                return dicMergeSuccess;
            case Date:
                return new DateDicMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
            case Time:
                return new TimeDicMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
            case Timestamp:
                return new TimestampDicMergeWriteOperation(rowCount, sliceCount, colFlow).merge();
            default:
                // Throwing here stops mergeAndWrite before any sequential work is done for an
                // unsupported type.
                throw new DSIllegalTypeException(type);
        }
    }
}
