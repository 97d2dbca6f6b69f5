/*
 * Dictionary-compresses a column by picking the operation that matches its declared value type.
 * Only columns with the SEQUENCE protocol are accepted. Each call creates a new operation because
 * each operation keeps its dictionary array as instance state.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.data.columnar.Protocol;
import com.solberix.exception.DSIllegalStateException;
import com.solberix.exception.DSIllegalTypeException;
import com.solberix.spider.common.struct.columnar.DicColumnar;

public class CompressUtils {
    public static DicColumnar dicCompress(Columnar columnar) {
        Protocol protocol = columnar.getMeta().getProtocol();
        // Any other protocol is rejected, with the protocol's name as the message, before the type
        // is read.
        if(protocol!=Protocol.SEQUENCE){
            throw new DSIllegalStateException(protocol.toString());
        }
        switch (columnar.getMeta().getType()) {
            case Bool:
                return new BoolDicCompressOperation().compress(columnar);
            case Int:
                return new IntDicCompressOperation().compress(columnar);
            case Float:
                return new FloatDicCompressOperation().compress(columnar);
            case Long:
                return new LongDicCompressOperation().compress(columnar);
            case Double:
                return new DoubleDicCompressOperation().compress(columnar);
            case String:
                return new StringDicCompressOperation().compress(columnar);
            case Date:
                return new DateDicCompressOperation().compress(columnar);
            case Time:
                return new TimeDicCompressOperation().compress(columnar);
            case Timestamp:
                return new TimestampDicCompressOperation().compress(columnar);
            // Types without a dictionary operation raise DSIllegalTypeException carrying the type.
            default:
                throw new DSIllegalTypeException(columnar.getMeta().getType());
        }
    }
}
