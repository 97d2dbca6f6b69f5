/*
 * Merges two column types into one common output type, and fails when the two cannot be combined.
 * Callers fold a sequence of types through update, passing the previous result back in and
 * starting from null. When the two types differ, update calls the former type's accept, which
 * selects one outer visit method. That method then dispatches on the stored input type through an
 * anonymous visitor, and that inner visitor returns the merged type or throws
 * UnsupportedEngineException. Numeric types widen to the larger of the two, Date, Time and
 * Timestamp meet at Timestamp, and String combines only with String.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.exception.UnsupportedEngineException;

public class UnionOutputTypeVisitor implements TypeVisitor<Type> {
    /**
     * The right-hand operand of the merge. It is fixed per instance, so each visitor serves
     * exactly one call made from update.
     */
    private Type inputType;

    /**
     * Private, so update is the only place instances are created, and the input type is always set
     * before any visit method runs.
     */
    private UnionOutputTypeVisitor(Type inputType) {
        this.inputType = inputType;
    }

    /**
     * Merges the type collected so far with the next input type; incompatible types throw.
     */
    public static Type update(Type formerResultType, Type inputType) {
        // The first step of a fold has no prior result, so the input type is returned unchanged,
        // even when it is null. A null input arriving after the first step reaches
        // inputType.accept and throws NullPointerException.
        if (formerResultType == null) {
            return inputType;
        } else if (formerResultType == inputType) {
            return formerResultType;
        }
        // Double dispatch example: former Int with input Float calls Int's accept, which runs
        // visitInt. That method calls Float's accept on the inner visitor, whose visitFloat
        // returns Float.
        return formerResultType.accept(new UnionOutputTypeVisitor(inputType));
    }

    /**
     * Bool is the narrowest numeric type here, so the result is whichever numeric type the input
     * is. For example, Bool with Long gives Long.
     */
    @Override
    public Type visitBool() {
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

            // Bool mixed with a text or temporal input has no common type, so these four cases
            // throw.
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
     * Int absorbs Bool and otherwise yields the wider numeric input. For example, Int with Double
     * gives Double.
     */
    @Override
    public Type visitInt() {
        return inputType.accept(new TypeVisitor<Type>() {
            @Override
            public Type visitBool() {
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

            // The non-numeric inputs String, Date, Time and Timestamp are rejected, the same as in
            // the Bool branch.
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
     * Float absorbs Bool and Int but not Long. Float with Long or Double gives Double.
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

            // Neither Float nor Long is wider than the other, so the merge goes to Double.
            // visitLong returns Double for a Float input as well, so the result does not depend on
            // argument order.
            @Override
            public Type visitLong() {
                return Type.Double;
            }

            @Override
            public Type visitDouble() {
                return Type.Double;
            }

            // Float has no common type with text or temporal inputs.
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
     * Long absorbs Bool and Int, and becomes Double when paired with Float or Double.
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

            // This mirrors the Long case in visitFloat. Together they make Float and Long meet at
            // Double whichever operand comes first.
            @Override
            public Type visitFloat() {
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

            // Long has no common type with text or temporal inputs.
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
     * Double is the widest numeric type, so every numeric input yields Double.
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

            // Even the widest numeric type cannot hold String or temporal values, so these four
            // cases throw.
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
     * String merges only with String. Each numeric or temporal input throws, so one text column
     * among numeric ones fails the whole fold.
     */
    @Override
    public Type visitString() {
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

            // This is the only non-throwing case for String, and it is reached only when the two
            // String types are distinct references, since update already short-circuits identical
            // ones.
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
     * Date is kept only when paired with Date. Pairing it with Time or Timestamp widens to
     * Timestamp.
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

            // Date with Time gives Timestamp, matching visitTime's Date case, so the pair merges
            // the same way in either order.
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

    /**
     * Time is kept only when paired with Time. Date or Timestamp inputs widen it to Timestamp.
     */
    @Override
    public Type visitTime() {
        return inputType.accept(new TypeVisitor<Type>() {
            // Time has no common type with numeric or String inputs.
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
     * Timestamp is the widest temporal type and absorbs Date and Time. Any other input throws.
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

            // Each temporal input lands on Timestamp, so a fold containing Timestamp ends at
            // Timestamp unless a later non-temporal type throws.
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
