/*
 * Resolves the result type of a formula function call by picking a type strategy from a fixed,
 * ordered registry and asking it to check the parameter types. The registry is a static list that
 * init fills once from the static initializer. checkType takes the first strategy whose match
 * accepts the function name, or falls back to a TestCalculateTypeStrategy built from the node. It
 * passes that strategy through a caller-supplied callback before calling process. The helpers
 * isNull and getValueTypeSimple turn a name and a raw Java value into the null flag and CheckType
 * used for constants.
 */
package com.solberix.direct.formula.check.verifier.type;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.strategy.AggFunctionResultTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.OneDateParaNumberResultTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.UnSupportTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.AddTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.DATEDELTATypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.DATEDIFTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.DATESUBDATETypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.DAYTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.EqualsTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.FORMATTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.FixedTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.IFTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.ListTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.MultiParaResultNumberTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.MultiParaResultStringTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.NVLTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.OneParasResultNumberTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.OneStringParaResultNumberTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.REGEXPTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.SUBTRACTTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.SWITCHTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.TOBOOLEANTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.TODATETypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.tablecal.ACCSUMTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.tablecal.PERIODTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.tablecal.PREVIOUSPERIODTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.tablecal.RANKANLSTypeStrategy;
import com.solberix.direct.formula.check.verifier.type.strategy.function.tablecal.TOTALTypeStrategy;
import com.solberix.expression.impl.exception.FunctionTypeStrategyNotFoundException;
import com.solberix.expression.impl.field.FunctionTypeStrategy;
import com.solberix.expression.impl.field.TestCalculateTypeStrategy;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.LogicFunctionTypeStrategy;
import com.solberix.expression.impl.field.strategy.LogicOperationTypeStrategy;
import com.solberix.expression.impl.field.strategy.NoParaDateTypeStrategy;
import com.solberix.expression.impl.field.strategy.NoParaNumberTypeStrategy;
import com.solberix.expression.impl.field.strategy.NumberOperationTypeStrategy;
import com.solberix.expression.impl.field.strategy.OneNumberParaNumberResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.OneNumberParaStringResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.OneParaBoolResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.OneStringParaResultStringTypeStrategy;
import com.solberix.expression.impl.field.strategy.TowNumberParaResultNumberTypeStrategy;
import com.solberix.expression.impl.field.strategy.TowStringParaBoolResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.TowStringParaStringResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.ComparativeTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.DATETypeStrategy;
import com.solberix.expression.impl.field.strategy.function.DAYS360TypeStrategy;
import com.solberix.expression.impl.field.strategy.function.EXACTTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.FINDTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.INDEXOFTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.LEFTTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.LOGTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.MIDTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.NUMTOTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.PITypeStrategy;
import com.solberix.expression.impl.field.strategy.function.REPLACETypeStrategy;
import com.solberix.expression.impl.field.strategy.function.SUBSTITUTETypeStrategy;
import com.solberix.expression.impl.field.strategy.function.WEEKDATETypeStrategy;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.utils.CollectionUtils;
import com.fr.general.ComparatorUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class FunctionTypeChecker {

    /**
     * Shared by every call and filled only inside init. Order matters because getStrategy returns
     * the first match, so a name claimed by two strategies resolves to the one added earlier.
     */
    private static final List<FunctionTypeStrategy> strategies = new ArrayList<>();

    static {
        // Runs once when the class loads, so the list is filled before checkType can first be
        // called.
        init();
    }


    /**
     * The callback must not be null. It receives the chosen strategy after setNumberIsBool(false)
     * and may return that strategy or another one, and whatever it returns runs process. Parameter
     * errors thrown by process, such as FunctionParameterIllegalException, reach the caller
     * unchanged.
     */
    public static CheckType checkType(FunctionNode functionNode, List<CheckType> paraTypes, Function<FunctionTypeStrategy, FunctionTypeStrategy> callback) {
        String functionName = functionNode.getName();
        // With an empty registry no name can match, so the call fails here with the function name
        // instead of silently using the test-calculation fallback.
        if (CollectionUtils.isEmpty(strategies)) {
            throw new FunctionTypeStrategyNotFoundException(functionName);
        }

        // setNumberIsBool(false) is applied before the callback sees the strategy. The name is
        // read from the node again for process, so the strategy checks the same name it was
        // matched on.
        return callback.apply(getStrategy(functionNode).setNumberIsBool(false))
                .process(functionNode.getName(), paraTypes);
    }


    /**
     * Scans in registration order and stops at the first strategy whose match accepts the name.
     * orElse evaluates its argument eagerly, so a TestCalculateTypeStrategy is built on every
     * lookup even when a registered strategy matches, and it is used only when none does.
     */
    private static FunctionTypeStrategy getStrategy(FunctionNode functionNode) {
        return strategies.stream()
                .filter(strategy -> strategy.match(functionNode.getName()))
                .findFirst()
                .orElse(new TestCalculateTypeStrategy(functionNode));
    }


    /**
     * Rebuilds the registry from scratch. The list is cleared first so that a second run cannot
     * leave duplicates, and the strategies are then added in the order lookup will try them.
     */
    private static void init() {
        // Holds the list's own monitor while rebuilding. getStrategy streams the list without this
        // lock, so the lock only orders init against other code that synchronizes on the same
        // list.
        synchronized (strategies) {
            strategies.clear();
            // Added first so that, under first-match lookup, every name it claims is rejected
            // before any later strategy with the same name is tried.
            strategies.add(new UnSupportTypeStrategy());
            strategies.add(new AddTypeStrategy());
            strategies.add(new ComparativeTypeStrategy());
            strategies.add(new DATEDELTATypeStrategy());
            strategies.add(new DATEDIFTypeStrategy());
            strategies.add(new DATETypeStrategy());
            strategies.add(new DAYS360TypeStrategy());
            strategies.add(new DAYTypeStrategy());
            strategies.add(new EXACTTypeStrategy());
            strategies.add(new FINDTypeStrategy());
            strategies.add(new FORMATTypeStrategy());
            strategies.add(new IFTypeStrategy());
            strategies.add(new INDEXOFTypeStrategy());
            strategies.add(new LEFTTypeStrategy());
            strategies.add(new LOGTypeStrategy());
            strategies.add(new MIDTypeStrategy());
            strategies.add(new NUMTOTypeStrategy());
            strategies.add(new PITypeStrategy());
            strategies.add(new REGEXPTypeStrategy());
            strategies.add(new REPLACETypeStrategy());
            strategies.add(new SUBSTITUTETypeStrategy());
            strategies.add(new SUBTRACTTypeStrategy());
            strategies.add(new SWITCHTypeStrategy());
            strategies.add(new TODATETypeStrategy());
            strategies.add(new WEEKDATETypeStrategy());
            strategies.add(new DATESUBDATETypeStrategy());


            strategies.add(new EqualsTypeStrategy());

            strategies.add(new NVLTypeStrategy());
            strategies.add(new LogicFunctionTypeStrategy());
            strategies.add(new LogicOperationTypeStrategy());
            strategies.add(new MultiParaResultNumberTypeStrategy());
            strategies.add(new MultiParaResultStringTypeStrategy());
            strategies.add(new NoParaDateTypeStrategy());
            strategies.add(new NoParaNumberTypeStrategy());
            strategies.add(new NumberOperationTypeStrategy());
            strategies.add(new OneDateParaNumberResultTypeStrategy());
            strategies.add(new OneNumberParaNumberResultTypeStrategy());
            strategies.add(new OneNumberParaStringResultTypeStrategy());
            strategies.add(new OneStringParaResultNumberTypeStrategy());
            strategies.add(new OneParasResultNumberTypeStrategy());
            strategies.add(new OneStringParaResultStringTypeStrategy());
            strategies.add(new TowNumberParaResultNumberTypeStrategy());
            strategies.add(new TowStringParaBoolResultTypeStrategy());
            strategies.add(new TowStringParaStringResultTypeStrategy());
            strategies.add(new OneParaBoolResultTypeStrategy());
            strategies.add(new TOBOOLEANTypeStrategy());
            strategies.add(new ListTypeStrategy());

            // Aggregate names such as SUM_AGG and COUNT_AGG come after all the general strategies,
            // so an earlier strategy that matched the same name would take precedence.
            strategies.add(new AggFunctionResultTypeStrategy());


            // Table-calculation strategies are registered last, after the general and aggregate
            // ones, so they are tried only when nothing earlier matches.
            strategies.add(new ACCSUMTypeStrategy());
            strategies.add(new PERIODTypeStrategy());
            strategies.add(new PREVIOUSPERIODTypeStrategy());
            strategies.add(new RANKANLSTypeStrategy());
            strategies.add(new TOTALTypeStrategy());
            strategies.add(new FixedTypeStrategy());

        }
    }

    /**
     * True for a null name or for the word NULL in any casing, such as "null" or "Null"; every
     * other string gives false.
     */
    static boolean isNull(final String name) {
        if (name == null) {
            return true;
        } else {
            return ComparatorUtils.equalsIgnoreCase("NULL", name);
        }
    }

    /**
     * Maps a raw constant to a CheckType by its Java class. Every Number becomes Double, the three
     * java.sql date-time classes become Timestamp, Boolean becomes Bool, and anything else,
     * including a null object, becomes String. The object itself is stored as the value.
     */
    static CheckType getValueTypeSimple(final Object object, final boolean isNull) {
        // A value flagged as null is never a constant: isNull true gives isConstant false, and
        // isNull false gives isConstant true.
        boolean isConstant = !isNull;
        // Integer, Long, Float and Double each yield the same Double type as the general Number
        // branch. For example, Integer 5 with isNull false gives a Double constant holding 5.
        if (object instanceof Integer) {
            return CheckTypeFactory.create(Type.Double, isNull, isConstant, object);
        } else if (object instanceof Long) {
            return CheckTypeFactory.create(Type.Double, isNull, isConstant, object);
        } else if (object instanceof Float) {
            return CheckTypeFactory.create(Type.Double, isNull, isConstant, object);
        } else if (object instanceof Double) {
            return CheckTypeFactory.create(Type.Double, isNull, isConstant, object);
        } else if (object instanceof Number) {
            return CheckTypeFactory.create(Type.Double, isNull, isConstant, object);
        } else if (object instanceof Time) {
            return CheckTypeFactory.create(Type.Timestamp, isNull, isConstant, object);
        } else if (object instanceof Timestamp) {
            return CheckTypeFactory.create(Type.Timestamp, isNull, isConstant, object);
        } else if (object instanceof Date) {
            return CheckTypeFactory.create(Type.Timestamp, isNull, isConstant, object);
        } else if (object instanceof Boolean) {
            return CheckTypeFactory.create(Type.Bool, isNull, isConstant, object);
        } else if (object instanceof String) {
            return CheckTypeFactory.create(Type.String, isNull, isConstant, object);
        } else {
            // Also catches null, since instanceof is false for null, and any unlisted class such
            // as Character.
            return CheckTypeFactory.create(Type.String, isNull, isConstant, object);
        }
    }
}
