/*
 * Five enums each give one attribute a set of constants, and each enum's fesible method decides
 * whether the receiver constant accepts the argument constant. Every fesible first rejects a Java
 * null argument through checkNull, then treats the NULL constant on either side as a wildcard that
 * accepts anything. The Num, Value, Order and Type rules all let UNCHAHGE or UNCHANGE accept
 * everything and let no other constant accept it; Exist is stricter than the rest.
 */
package com.solberix.spider.impl.strategy.etl;

public class SourceAttribute {

    /**
     * Constants are compared by identity, so the order of the declaration has no effect on the
     * fesible results.
     */
    public enum Num {
        NULL, CHANGE, UNCHAHGE, INCREASE, REDUCE;

        /**
         * Checks run in a fixed order: wildcard, receiver UNCHAHGE, argument UNCHAHGE, equality,
         * then argument CHANGE. For example, INCREASE.fesible(CHANGE) is true,
         * INCREASE.fesible(REDUCE) is false, and CHANGE.fesible(INCREASE) is false because CHANGE
         * only matches itself or a wildcard.
         */
        public boolean fesible(Num num) {
            SourceAttribute.checkNull(num);
            if (this == NULL || num == NULL) {
                return true;
            } else {
                /**
                 *  行数不变     行氟变         增加             减少
                 * 行数不变   可以         不可     不可    不可
                 *
                 * 行数变化      可以(改变无法确定)  可以(改变无法确定)  可以(改变无法确定)  可以(改变无法确定)
                 *
                 * 增加      可以(肯定增加)
                 * 减少      可以(肯定减少)
                 */
                if (this == UNCHAHGE) {
                    // 一对一
                    return true;
                } else {
                    // This step is reached only when the receiver is not UNCHAHGE, so only an
                    // UNCHAHGE receiver can accept an UNCHAHGE argument.
                    if (num == UNCHAHGE) {
                        return false;
                    } else {
                        if (this == num) {
                            return true;
                        } else {
                            // When the constants differ, only a CHANGE argument is still accepted,
                            // so REDUCE.fesible(CHANGE) is true.
                            if (num == CHANGE) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
        }
    }

    public enum Value {
        NULL, UNCHAHGE, AGGREGATE, DISAGGREGATE;

        /**
         * Apart from the wildcard and UNCHAHGE cases, this is plain equality:
         * AGGREGATE.fesible(AGGREGATE) is true and AGGREGATE.fesible(DISAGGREGATE) is false.
         */
        public boolean fesible(Value value) {
            SourceAttribute.checkNull(value);
            if (this == NULL || value == NULL) {
                return true;
            } else {
                /**
                 *  数值不变     聚合         非聚合
                 * 数值不变   可以         不可     不可
                 * 聚合      可以         可以     不可
                 * 非聚合     可以         不可     可以
                 */
                if (this == UNCHAHGE) {
                    return true;
                } else {
                    // An UNCHAHGE argument is accepted only by an UNCHAHGE receiver or NULL.
                    if (value == UNCHAHGE) {
                        return false;
                    } else {
                        if (this == value) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                }
            }
        }
    }

    public enum Order {
        NULL, CHANGE, UNCHAHGE, ASCENDING, DESCENDING;

        /**
         * This follows the same decision order as Num.fesible, so DESCENDING.fesible(CHANGE) is
         * true while CHANGE.fesible(ASCENDING) is false.
         */
        public boolean fesible(Order order) {
            SourceAttribute.checkNull(order);
            if (this == NULL || order == NULL) {
                return true;
            }else{
                /**
                 *  顺序不变     顺序变化         顺序改变
                 * 顺序不变   可以         不可       不可
                 * 顺序变化   可以(变化    可以(变化    可以
                 *          无法确定)     无法确定)
                 */
                if(this==UNCHAHGE){
                    return true;
                }else {
                    if(order==UNCHAHGE){
                        return false;
                    }else{
                        if(this==order){
                            return true;
                        }else{
                            // When the constants differ, only a CHANGE argument is still accepted.
                            if(order==CHANGE){
                                return true;
                            }else {
                                return false;
                            }
                        }
                    }
                }
            }
        }
    }


    public enum Exist {
        NULL, UNCHANGE, DELETE, CREATE;
        /**
         * Only the wildcard and an UNCHANGE receiver ever give true.
         */
        public boolean fesible(Exist exist) {
            SourceAttribute.checkNull(exist);
            if (this == NULL || exist == NULL) {
                return true;
            }else{
                /**
                 *  字段存在     不存在      字段创建            字段删除
                 * 字段存在    可以         不可         不可
                 */
                if(this==UNCHANGE){
                    /**
                     *  字段存在     不存在
                     * 字段存在    可以         不可
                     */
                    return true;
                }else {
                    // DELETE and CREATE reject every argument other than NULL, including
                    // themselves, so CREATE.fesible(CREATE) is false.
                    return false;
                }
            }
        }

    }

    public enum Type {
        NULL, UNCHANGE, STRING, INT;
        /**
         * The rule matches Value.fesible: apart from the wildcard and UNCHANGE cases, STRING
         * accepts only STRING and INT accepts only INT.
         */
        public boolean fesible(Type type) {
            SourceAttribute.checkNull(type);
            if (type == NULL || this == NULL) {
                return true;
            }else{
                /**
                 *  字段类型不变     字符串       数字
                 * 字段类型不变    可以       不可   不可
                 * 字符串         可以       可以   不可
                 * 数字           可以       不可   可以
                 */
                if(this==UNCHANGE){
                    return true;
                }else{
                    if(type==UNCHANGE){
                        return false;
                    }else {
                        if(this==type){
                            return true;
                        }else{
                            return false;
                        }
                    }
                }

            }
        }


    }

    /**
     * Every fesible calls this first, so a Java null argument throws NullPointerException instead
     * of falling through to the NULL-constant checks.
     */
    public static void checkNull(Object object){
        if(object==null){
            throw new NullPointerException("object can not be null");
        }
    }
}
