/*
 * Joins a group's distinct non-empty strings with "/". A set remembers what was already appended,
 * so a repeat is skipped. The map step appends in order of first appearance, and the trailing
 * separator is cut once, when the string is first read.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashSet;
import java.util.Set;

public class StringAppendValue extends AbstractSummaryValue {
    private static final String SEPARATE = "/";
    private StringBuilder builder = new StringBuilder();
    private String result;
    private Set<String> distinctString = new HashSet<>();

    @Override
    public void mapAccept(ColReadService service, int row) {
        String delta = (String) service.getDetailValue(row);
        if (StringUtils.isNotEmpty(delta) && !distinctString.contains(delta)) {
            builder.append(delta).append(SEPARATE);
            distinctString.add(delta);
        }
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        StringAppendValue value = (StringAppendValue) ((SummaryValueReadable) service).getSummaryValue(row);
        // Iterates the other partial result's set, not its builder, so merged strings follow
        // hash-set order rather than the other side's append order.
        value.distinctString.forEach(delta -> {
            if (StringUtils.isNotEmpty(delta) && !distinctString.contains(delta)) {
                builder.append(delta).append(SEPARATE);
                distinctString.add(delta);
            }
        });
    }

    @Override
    public String getString() {
        // Only the first call trims: a builder holding "a/b/" loses its final "/" and "a/b" is
        // cached, and later calls return the cache. If nothing was appended, the result stays
        // null.
        if (NullUtils.isNull(result) && builder.length() > 0) {
            result = builder.deleteCharAt(builder.length() - 1).toString();
        }
        return result;
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        return new StringAppendValue();
    }
}
