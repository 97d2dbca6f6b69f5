/*
 * Writes a mark record made of a row count followed by a deleted count. Nothing is written until
 * close, which gets an Output from the supplier, passes this object to OutputHelper.writeObject
 * and closes the output. The base class reports zero deletions, and subclasses override
 * countTotalDeleted and serialize to add their own data.
 */
package com.solberix.spider.db.mark.output;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Output;
import com.solberix.spider.io.OutputHelper;
import com.solberix.spider.io.OutputWriter;

import java.io.Closeable;
import java.io.IOException;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

public class SeqMarkCreateStream implements Closeable {
    private int rowCount;
    private Supplier<Output> outputSupplier;

    public SeqMarkCreateStream(int rowCount, Supplier<Output> outputSupplier) {
        this.rowCount = rowCount;
        this.outputSupplier = outputSupplier;
    }

    public static void registerCreate(BiConsumer<Class<SeqMarkCreateStream>, OutputWriter<SeqMarkCreateStream>> callback){
		// Gives the callback this class together with a writer that simply calls serialize on the
		// stream.
		callback.accept(SeqMarkCreateStream.class, (OutputWriter<SeqMarkCreateStream>) (output, stream) -> stream.serialize(output));
    }

    @Override
    public void close() {
        // The output is fetched only at close, and try-with-resources closes it even if the write
        // fails.
        try (
                Output output = outputSupplier.get()
        ) {
            OutputHelper.writeObject(output, this);
        } catch (IOException e) {
            // close declares no checked exception, so the handler's result is thrown in place of
            // the IOException.
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    public void serialize(Output output) throws IOException {
		output.writeInt(rowCount);
		// The row count goes first, then the deleted count; subclasses append their data after
		// these two ints.
		output.writeInt(countTotalDeleted());
    }

    protected int countTotalDeleted() {
		// A newly created mark reports no deleted rows.
		return 0;
	}
}
