/*
 * Size-limit error whose code picks which limit was passed. The factory methods fix the code, and
 * the private constructor writes code, rows and columns into the message and keeps rows and
 * columns in a RestrictionInfo. Because the message matches REG, a handler can read the three
 * numbers back from the text alone and rebuild the exception with the matching factory.
 */
package com.solberix.exception;

/**
 * Raised when a calculation goes past a size limit. The error code names the limit:
 * 61300417 cells (units), 61300423 rows of a fast compute, 61300424 memory of a fast compute and
 * 62400006 rows of a result set. The message holds code, rows and columns in the form that
 * {@link #REG} reads back.
 */
public class OutOfBoundsException extends StandardSpiderException {

    public static final int UNIT_OUT_OF_BOUNDS = 61300417;
    public static final int ROW_OUT_OF_BOUNDS = 61300423;
    public static final int MEMORY_OUT_OF_BOUNDS = 61300424;
    public static final int ROW_OUT_OF_MAX_SIZE = 62400006;

    /**
     * Reads error code, row size and column size back from a message.
     */
    public static final String REG = "errorCode:(\\d+), rowSize:(\\d+), colSize:(\\d+)";

    private final RestrictionInfo restrictionInfo;

    private OutOfBoundsException(int errorCode, int rowSize, int colSize) {
        super(errorCode, createMessage(errorCode, rowSize, colSize));
        this.restrictionInfo = new RestrictionInfo(rowSize, colSize);
    }

    /**
     * For code 61300423, 500 rows and 12 columns this gives "out of bounds, errorCode:61300423,
     * rowSize:500, colSize:12", whose tail REG matches with groups 61300423, 500 and 12; negative
     * sizes would not match \d+.
     */
    private static String createMessage(int errorCode, int rowSize, int colSize) {
        return "out of bounds, errorCode:" + errorCode + ", rowSize:" + rowSize + ", colSize:" + colSize;
    }

    public static OutOfBoundsException buildFastETLUnitOutOfBounds(int rowSize, int colSize) {
        return new OutOfBoundsException(UNIT_OUT_OF_BOUNDS, rowSize, colSize);
    }

    public static OutOfBoundsException buildFastETLRowOutOfBoundsOnlyForJoin(int rowSize, int colSize) {
        return new OutOfBoundsException(ROW_OUT_OF_BOUNDS, rowSize, colSize);
    }

    public static OutOfBoundsException buildFastETLMemoryOutOfBounds(int rowSize, int colSize) {
        return new OutOfBoundsException(MEMORY_OUT_OF_BOUNDS, rowSize, colSize);
    }

    public static OutOfBoundsException buildRowOutOfMaxSize(int rowSize, int colSize) {
        return new OutOfBoundsException(ROW_OUT_OF_MAX_SIZE, rowSize, colSize);
    }

    /**
     * Rebuilds the exception from the values read out of a message by the exception handler.
     */
    public static OutOfBoundsException buildOutOfBoundsExceptionOnlyForOutOfBoundsHandler(int errorCode, int rowSize, int colSize) {
        // Takes any code, not just the four constants, so the rebuilt exception keeps whatever
        // code the message held.
        return new OutOfBoundsException(errorCode, rowSize, colSize);
    }

    public RestrictionInfo getRestrictionInfo() {
        return restrictionInfo;
    }
}
