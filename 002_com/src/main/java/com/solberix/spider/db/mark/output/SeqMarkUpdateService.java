/*
 * Updates an existing mark bitmap that holds one bit per row, where a cleared bit counts as
 * deleted. Each deleteMark call clears the bit at the byte index and bit index that the wrapper
 * currently points to. The deleted total is computed once and cached. On close, the base class
 * writes the row count and the deleted count, and this class then appends the raw bitmap bytes.
 * The output is obtained by applying the mark name to the supplied function.
 */
package com.solberix.spider.db.mark.output;

import com.solberix.io.Output;
import com.solberix.spider.db.mark.FlagsUtil;
import com.solberix.spider.io.OutputWriter;
import com.solberix.spider.sparksql.struct.internalRow.column.MarkDeleteWrapper;

import java.io.IOException;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class SeqMarkUpdateService extends SeqMarkCreateStream implements MarkOutputStream {
    private MarkDeleteWrapper markInputSeqStream;
    private String markName;
    private byte[] markBytes;
    /**
     * A value of -1 means the count has not been computed yet.
     */
    private int totalDeletedCount = -1;

    public SeqMarkUpdateService(MarkDeleteWrapper markSeqColReadService, String markName, Function<String, Output> outputSupplier) {
        // The row count comes from the wrapper's read service, and the output supplier is bound to
        // this mark's name.
        super(markSeqColReadService.getCloReadService().getRowCount(), () -> outputSupplier.apply(markName));
        markInputSeqStream = markSeqColReadService;
        markBytes = markSeqColReadService.getCloReadService().getMarkBytes();
        this.markName = markName;
    }

    public static void registerUpdate(BiConsumer<Class<SeqMarkUpdateService>, OutputWriter<SeqMarkCreateStream>> callback){
        callback.accept(SeqMarkUpdateService.class, (OutputWriter<SeqMarkCreateStream>) (output, stream) -> stream.serialize(output));
    }
    @Override
    public void next() {
    }

    @Override
    public void deleteMark() {
        // Example: for bit 2 the flag is 0b00000100, XOR 0xFF gives 0b11111011, and the AND clears
        // only bit 2; the compound assignment narrows the int result back to a byte.
        markBytes[markInputSeqStream.getIndex()] &= FlagsUtil.byteFlag(markInputSeqStream.getIndexInByte()) ^ 0xFF;
    }

    @Override
    public int countTotalDeleted() {
        // Computed on the first call and returned from the cache afterwards. Every cleared bit in
        // every byte counts; for example, the byte 0b11110101 adds 2.
        if (totalDeletedCount < 0) {
            int result = 0;
            for (byte markByte : markBytes) {
                for (byte flag : FlagsUtil.flags()) {
                    if ((markByte & flag) == 0) {
                        result++;
                    }
                }
            }
            totalDeletedCount = result;
        }
        return totalDeletedCount;
    }

    @Override
    public String getMarkName() {
        return markName;
    }

    @Override
    public void serialize(Output output) throws IOException {
		super.serialize(output);
		// The raw bitmap follows the row count and deleted count written by the base class.
		output.writeBytes(markBytes);
    }
}
