/*
 * Finds the common type that two Type values widen to, and folds a sequence of types one at a time
 * through the static update method. update handles the first value and equal pairs itself and
 * otherwise uses double dispatch: the former result type accepts an OutputTypeVisitor holding the
 * new input type. That visitor's visitX method then makes the input type accept an anonymous
 * visitor, which gives the result for that pair. Numeric types widen from Bool through Int to Long
 * or Float and then Double, String joins only with Bool or String, and Date, Time and Timestamp
 * join only among themselves; every other pair throws UnsupportedEngineException. The table is
 * symmetric, so swapping the two arguments never changes the result.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.exception.UnsupportedEngineException;

public class OutputTypeVisitor implements TypeVisitor<Type> {
    
    /**
     * The second operand of one pairing. Only update creates instances, each used for a single
     * accept call, so the field is set once in the constructor and never changes.
     */
    private Type inputType;
    
    private OutputTypeVisitor(Type inputType) {
        this.inputType = inputType;
    }
    
    /**
     * Combines the result type collected so far with the next input type.
     * Incompatible types throw UnsupportedEngineException.
     */
    public static Type update(Type formerResultType, Type inputType) {
        // A null former result marks the start of a fold, so the first input type becomes the
        // result as it is, even when it is itself null. Example: folding Int, Float, Long gives
        // update(null, Int) = Int, update(Int, Float) = Float, update(Float, Long) = Double.
        if (formerResultType == null) {
            return inputType;
        } else if (formerResultType == inputType) {
            // Equal types return early. The visitor table also maps every type paired with itself
            // to that type, so this shortcut only skips two dispatches and never changes a result.
            return formerResultType;
        }
        // formerResultType.accept calls the visitX method named for the former type, which then
        // dispatches on inputType. A null inputType with a non-null former result reaches
        // inputType.accept and throws NullPointerException. Trace for update(Float, Long):
        // visitFloat runs, Long.accept picks the inner visitLong, and the result is Double.
        return formerResultType.accept(new OutputTypeVisitor(inputType));
    }
    
    /**
     * Bool is the narrowest type: it takes the other type when it meets any numeric type or
     * String, and it cannot join Date, Time or Timestamp.
     */
    @Override
    public Type visitBool() {
        // This anonymous visitor is the row for a Bool former result; each of its methods answers
        // for one input type.
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                return Type.Bool;
            }
            
            @Override
            public Type visitInt() {
                return Type.Int;
            }
            
            @Override
            public Type visitFloat() {
                return Type.Float;
            }
            
            @Override
            public Type visitLong() {
                return Type.Long;
            }
            
            @Override
            public Type visitDouble() {
                return Type.Double;
            }
            
            @Override
            public Type visitString() {
                // Bool with String gives String; among the non-String types, Bool is the only one
                // String accepts.
                return Type.String;
            }
            
            @Override
            public Type visitDate() {
                // Any temporal input throws here, so a fold that mixes Bool with dates fails at
                // the first such pair.
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }
    
    /**
     * Int absorbs Bool, widens to Long, Float or Double, and rejects String and all temporal
     * types.
     */
    @Override
    public Type visitInt() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                // Bool becomes Int, which matches the Int entry in visitBool, so the result is the
                // same in either order.
                return Type.Int;
            }
            
            @Override
            public Type visitInt() {
                return Type.Int;
            }
            
            @Override
            public Type visitFloat() {
                return Type.Float;
            }
            
            @Override
            public Type visitLong() {
                return Type.Long;
            }
            
            @Override
            public Type visitDouble() {
                return Type.Double;
            }
            
            @Override
            public Type visitString() {
                // Unlike Bool, Int never combines with String, and the fold stops with
                // UnsupportedEngineException.
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitDate() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }
    
    /**
     * Float absorbs Bool and Int, but meeting Long yields Double rather than either Float or Long;
     * Double then absorbs both.
     */
    @Override
    public Type visitFloat() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                return Type.Float;
            }
            
            @Override
            public Type visitInt() {
                return Type.Float;
            }
            
            @Override
            public Type visitFloat() {
                return Type.Float;
            }
            
            @Override
            public Type visitLong() {
                // Float with Long goes to Double, the same as the Float entry in visitLong, so
                // neither of the two narrower types is picked.
                return Type.Double;
            }
            
            @Override
            public Type visitDouble() {
                return Type.Double;
            }
            
            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitDate() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }
    
    /**
     * Long absorbs Bool and Int, widens to Double when it meets Float or Double, and rejects
     * String and the temporal types.
     */
    @Override
    public Type visitLong() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                return Type.Long;
            }
            
            @Override
            public Type visitInt() {
                return Type.Long;
            }
            
            @Override
            public Type visitFloat() {
                // This mirrors Float with Long, so both orders give Double.
                return Type.Double;
            }
            
            @Override
            public Type visitLong() {
                return Type.Long;
            }
            
            @Override
            public Type visitDouble() {
                return Type.Double;
            }
            
            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitDate() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }
    
    /**
     * Double is the top of the numeric chain: every numeric input, Bool included, yields Double,
     * while String and temporal inputs throw.
     */
    @Override
    public Type visitDouble() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                return Type.Double;
            }
            
            @Override
            public Type visitInt() {
                return Type.Double;
            }
            
            @Override
            public Type visitFloat() {
                return Type.Double;
            }
            
            @Override
            public Type visitLong() {
                return Type.Double;
            }
            
            @Override
            public Type visitDouble() {
                return Type.Double;
            }
            
            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitDate() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }
    
    /**
     * String pairs only with Bool or String, and any numeric or temporal input throws. Example:
     * folding Bool then String gives String, but adding Int next throws.
     */
    @Override
    public Type visitString() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                return Type.String;
            }
            
            @Override
            public Type visitInt() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitFloat() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitLong() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitDouble() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitString() {
                return Type.String;
            }
            
            @Override
            public Type visitDate() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTime() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitTimestamp() {
                throw new UnsupportedEngineException();
            }
        });
    }
    
    /**
     * Date stays Date only when the input is Date; Time or Timestamp gives Timestamp, and every
     * non-temporal input throws.
     */
    @Override
    public Type visitDate() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitInt() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitFloat() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitLong() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitDouble() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitDate() {
                return Type.Date;
            }
            
            @Override
            public Type visitTime() {
                // Date with Time becomes Timestamp, the one pair whose result is neither of its
                // two inputs.
                return Type.Timestamp;
            }
            
            @Override
            public Type visitTimestamp() {
                return Type.Timestamp;
            }
        });
    }
    
    /**
     * Time mirrors Date: Time with Time keeps Time, Date or Timestamp widens to Timestamp, and
     * non-temporal inputs throw.
     */
    @Override
    public Type visitTime() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitInt() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitFloat() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitLong() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitDouble() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitDate() {
                return Type.Timestamp;
            }
            
            @Override
            public Type visitTime() {
                return Type.Time;
            }
            
            @Override
            public Type visitTimestamp() {
                return Type.Timestamp;
            }
        });
    }
    
    /**
     * Timestamp is the widest temporal type, so any temporal input gives Timestamp and any other
     * input throws. Example: folding Date, Time, Date gives Timestamp after the second step and
     * stays Timestamp after the third.
     */
    @Override
    public Type visitTimestamp() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitInt() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitFloat() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitLong() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitDouble() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitString() {
                throw new UnsupportedEngineException();
            }
            
            @Override
            public Type visitDate() {
                return Type.Timestamp;
            }
            
            @Override
            public Type visitTime() {
                return Type.Timestamp;
            }
            
            @Override
            public Type visitTimestamp() {
                return Type.Timestamp;
            }
        });
    }
}
