/*
 * Read-only after construction, it carries one source field and its attributes, each of them a
 * value from a SourceAttribute nested type.
 */
package com.solberix.spider.impl.strategy.etl;

import com.solberix.spider.impl.strategy.etl.SourceAttribute.Exist;
import com.solberix.spider.impl.strategy.etl.SourceAttribute.Num;
import com.solberix.spider.impl.strategy.etl.SourceAttribute.Order;
import com.solberix.spider.impl.strategy.etl.SourceAttribute.Type;
import com.solberix.spider.impl.strategy.etl.SourceAttribute.Value;

public class Source {

    //是否包含空值
    private Exist exist;

    //多数的还是少数的值
    private Num num;

    //空还是非空的值
    private Value value;

    //呈现的顺序
    private Order order;

    /**
     * The field whose attributes this object carries.
     */
    private SourceField field;

    //类型是否发生了改变
    private Type type;

    /**
     * Shorthand that sets exist to Exist.NULL and type to Type.UNCHANGE.
     */
    public Source(SourceField field, Num num, Value value, Order order) {
        this(field, num, value, order, Exist.NULL, Type.UNCHANGE);
    }

    /**
     * Same as the four-argument form but with an explicit exist value; type still defaults to
     * Type.UNCHANGE.
     */
    public Source(SourceField field, Num num, Value value, Order order, Exist exist) {
        this(field, num, value, order, exist, Type.UNCHANGE);
    }

    /**
     * Stores every value as given, with no null checks.
     */
    public Source(SourceField field, Num num, Value value, Order order, Exist exist, Type type) {
        this.exist = exist;
        this.field = field;
        this.num = num;
        this.value = value;
        this.order = order;
        this.type = type;
    }

    public Exist getExist() {
        return exist;
    }

    public Num getNum() {
        return num;
    }

    public Value getValue() {
        return value;
    }

    public Order getOrder() {
        return order;
    }

    public SourceField getField() {
        return field;
    }

    public SourceAttribute.Type getType() {
        return type;
    }
}
