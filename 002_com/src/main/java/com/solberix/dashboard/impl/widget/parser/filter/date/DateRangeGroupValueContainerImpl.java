/*
 * Enumerates the values of a range of date groups, either Integer or Date, by stepping from the
 * left value with a move function until the right value is passed. The two factories check the
 * bounds and tag the result type. getResultList then walks the range afresh on each call.
 */
package com.solberix.dashboard.impl.widget.parser.filter.date;

import com.solberix.constant.Type;
import com.solberix.exception.EngineException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

public class DateRangeGroupValueContainerImpl<T extends Comparable<T>> implements DateRangeGroupValueContainer {
    private T leftValue;
    private T rightValue;
    private Type type;
    private Function<T,T> moveFunction;

    private DateRangeGroupValueContainerImpl(T leftValue, T rightValue, Type type, Function<T, T> moveFunction) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.type = type;
        this.moveFunction = moveFunction;
    }

    public static DateRangeGroupValueContainerImpl<Integer> intGroup(int left, int right, Function<Integer,Integer> moveFunction){
        check(left,right);
        return new DateRangeGroupValueContainerImpl<>(left, right,Type.Int,moveFunction);
    }

    public static DateRangeGroupValueContainerImpl<Date> dateGroup(Date left, Date right, Function<Date,Date> moveFunction){
        check(left,right);
        return new DateRangeGroupValueContainerImpl<>(left, right,Type.Date,moveFunction);
    }

    /**
     * Rejects a null bound or a left value greater than the right; an equal pair is allowed and
     * later yields a single value.
     */
    private static <T extends Comparable<T>> void check(T left, T right){
        if (left == null || right == null || left.compareTo(right) > 0){
            throw new EngineException("unsupported date value range in DateRangeGroupValueContainer");
        }
    }

    @Override
    public Type getResultType() {
        return type;
    }

    @Override
    public List<Object> getResultList() {
        List<Object> resultList = new ArrayList<>();
        T moveValue = leftValue;
        int count = 0;
        // The walk ends when the move function returns null or steps outside left to right; with
        // left 5, right 7 and a +1 step the list is 5, 6, 7.
        while (moveValue != null && moveValue.compareTo(leftValue) >=0 && moveValue.compareTo(rightValue) <= 0){
            count ++;
            checkCount(count);
            resultList.add(moveValue);
            moveValue = moveFunction.apply(moveValue);
        }
        return resultList;
    }

    private void checkCount(int count) {
        // The count rises before each add, so at most 100000 values are returned and the next one
        // throws.
        if (count > 100000){
            throw new EngineException("over value limit for DateRangeGroupValueContainer");
        }
    }
}
