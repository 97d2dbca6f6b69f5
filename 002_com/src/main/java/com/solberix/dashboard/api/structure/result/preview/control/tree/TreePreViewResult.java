/*
 * Holds a tree control's preview as generic items plus a boolean that appears in JSON as hasNext,
 * tagged TREE for the resolver's tree branch.
 */
package com.solberix.dashboard.api.structure.result.preview.control.tree;

import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

/**
 * @Description: 结构树接口返回
 */
public class TreePreViewResult<T> implements BIPreViewResult {
    private T items;
    /**
     * The field is named next in Java but written and read as hasNext. Jackson applies the rename
     * to setNext and isNext, which it treats as the same property.
     */
    @JsonProperty("hasNext")
    private boolean next;

    public void setNext(boolean next) {
        this.next = next;
    }

    public T getItems() {
        return items;
    }

    public void setItems(T items) {
        this.items = items;
    }

    public boolean isNext() {
        return next;
    }

    @Override
    public ResultType getResultType() {
        return BIResult.ResultType.TREE;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TreePreViewResult
                && AssistUtils.equals(next, ((TreePreViewResult) obj).next)
                && AssistUtils.equals(items, ((TreePreViewResult) obj).items);
    }

    /**
     * Hashes items before next, unlike equals, which is harmless since both use the same fields.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(items, next);
    }
}
