/*
 * Chooses a type rule for a FunctionNode and applies it to the already-inferred argument types.
 * Strategies sit in a static list built once at class load. The first strategy whose match accepts
 * the function name wins; a name no strategy accepts falls back to TestCalculateTypeStrategy,
 * which types the call by evaluating it on sample values. getValueTypeSimple is the shared mapping
 * from a Java value to a CheckType, used for constants, variables and evaluated results alike.
 */
package com.solberix.expression.impl.field;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionTypeStrategyNotFoundException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.LogicFunctionTypeStrategy;
import com.solberix.expression.impl.field.strategy.LogicOperationTypeStrategy;
import com.solberix.expression.impl.field.strategy.MultiNumberParaNumberResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.MultiStringParaResultStringTypeStrategy;
import com.solberix.expression.impl.field.strategy.NoParaDateTypeStrategy;
import com.solberix.expression.impl.field.strategy.NoParaNumberTypeStrategy;
import com.solberix.expression.impl.field.strategy.NumberOperationTypeStrategy;
import com.solberix.expression.impl.field.strategy.OneDateParaNumberResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.OneNumberParaNumberResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.OneNumberParaStringResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.OneParaBoolResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.OneStringParaResultNumberTypeStrategy;
import com.solberix.expression.impl.field.strategy.OneStringParaResultStringTypeStrategy;
import com.solberix.expression.impl.field.strategy.TowNumberParaResultNumberTypeStrategy;
import com.solberix.expression.impl.field.strategy.TowStringParaBoolResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.TowStringParaStringResultTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.AddTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.ComparativeTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.DATEDELTATypeStrategy;
import com.solberix.expression.impl.field.strategy.function.DATEDIFTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.DATESUBDATETypeStrategy;
import com.solberix.expression.impl.field.strategy.function.DATETypeStrategy;
import com.solberix.expression.impl.field.strategy.function.DAYS360TypeStrategy;
import com.solberix.expression.impl.field.strategy.function.DAYTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.EXACTTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.EqualsTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.FINDTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.FORMATTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.IFTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.INDEXOFTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.LEFTTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.LOGTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.LUNARTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.MIDTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.NUMTOTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.NVLTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.PITypeStrategy;
import com.solberix.expression.impl.field.strategy.function.REGEXPTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.REPLACETypeStrategy;
import com.solberix.expression.impl.field.strategy.function.SUBSTITUTETypeStrategy;
import com.solberix.expression.impl.field.strategy.function.SUBTRACTTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.SWITCHTypeStrategy;
import com.solberix.expression.impl.field.strategy.function.TODATETypeStrategy;
import com.solberix.expression.impl.field.strategy.function.WEEKDATETypeStrategy;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.utils.CollectionUtils;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class FunctionTypeChecker {
    /**
     * Shared by every caller; order is significant because lookup takes the first strategy that
     * matches.
     */
    private static List<FunctionTypeStrategy> strategies;

    static {
        strategies = new ArrayList<>();
        // Strategies from the strategy.function package are registered first, so a name one of
        // them accepts never reaches the rules registered after them.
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
        strategies.add(new LUNARTypeStrategy());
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

        // These strategies are tried only when none of the earlier ones accepts the function name.
        strategies.add(new LogicFunctionTypeStrategy());
        strategies.add(new LogicOperationTypeStrategy());
        strategies.add(new MultiNumberParaNumberResultTypeStrategy());
        strategies.add(new MultiStringParaResultStringTypeStrategy());
        strategies.add(new NoParaDateTypeStrategy());
        strategies.add(new NoParaNumberTypeStrategy());
        strategies.add(new NumberOperationTypeStrategy());
        strategies.add(new OneDateParaNumberResultTypeStrategy());
        strategies.add(new OneNumberParaNumberResultTypeStrategy());
        strategies.add(new OneNumberParaStringResultTypeStrategy());
        strategies.add(new OneStringParaResultNumberTypeStrategy());
        strategies.add(new OneStringParaResultStringTypeStrategy());
        strategies.add(new TowNumberParaResultNumberTypeStrategy());
        strategies.add(new TowStringParaBoolResultTypeStrategy());
        strategies.add(new TowStringParaStringResultTypeStrategy());
        // Last in the list, so it applies only when every other strategy rejects the name.
        strategies.add(new OneParaBoolResultTypeStrategy());
    }

    /**
     * Types one function call from its argument types, which must be in child order, as
     * FormulaNodeCheckVisitor builds them.
     */
    public static CheckType checkType(FunctionNode functionNode, List<CheckType> paraTypes) {
        final String functionName = functionNode.getName();
        // When the list is empty, lookup fails with FunctionTypeStrategyNotFoundException naming
        // the function, rather than silently using the evaluation fallback.
        if (CollectionUtils.isEmpty(strategies)) {
            throw new FunctionTypeStrategyNotFoundException(functionName);
        }
        // setSupportAllType(true) is set on the chosen instance before process runs; for list
        // strategies that instance is shared across calls. Since this method declares no throws
        // clause, FunctionParameterIllegalException must be unchecked and reaches the caller
        // uncaught.
        return getStrategy(functionNode).setSupportAllType(true).process(functionNode.getName(), paraTypes);
    }

    private static FunctionTypeStrategy getStrategy(FunctionNode functionNode) {
        // Scans in registration order; orElse supplies a fresh fallback bound to this node, which
        // types the call by evaluating it.
        return strategies.stream().filter(strategy -> strategy.match(functionNode.getName())).findFirst().orElse(new TestCalculateTypeStrategy(functionNode));
    }

    /**
     * Maps a value to a CheckType that carries the value itself; isNull marks a detected null, and
     * a value flagged null is never treated as constant. For example, Integer 5 with isNull false
     * gives Double, not null, constant, value 5; a null object with isNull true gives String,
     * null, non-constant.
     */
    static CheckType getValueTypeSimple(Object object,boolean isNull) {
        //判断是否是常量，如果自行判断是空值的话就不是常量
        final boolean isConstant = !isNull;
        //数字一律转double
        if (object instanceof Integer) return CheckTypeFactory.create(Type.Double, isNull, isConstant, object);
        if (object instanceof Long) return CheckTypeFactory.create(Type.Double, isNull, isConstant, object);
        if (object instanceof Float) return CheckTypeFactory.create(Type.Double, isNull, isConstant, object);
        if (object instanceof Double) return CheckTypeFactory.create(Type.Double, isNull, isConstant, object);
        // Catches the remaining Number subclasses, such as BigDecimal, so every numeric value is
        // typed Double.
        if (object instanceof Number) return CheckTypeFactory.create(Type.Double, isNull, isConstant, object);
        //时间一律转时间
        if (object instanceof Time) return CheckTypeFactory.create(Type.Timestamp, isNull, isConstant, object);
        if (object instanceof Timestamp) return CheckTypeFactory.create(Type.Timestamp, isNull, isConstant, object);
        // java.util.Date values outside these three java.sql classes do not match here and end up
        // as String. A null object also falls through to String, and it counts as constant unless
        // isNull was passed as true.
        if (object instanceof java.sql.Date) return CheckTypeFactory.create(Type.Timestamp, isNull, isConstant, object);
        //boolean
        if (object instanceof Boolean) return CheckTypeFactory.create(Type.Bool, isNull, isConstant, object);
        //string
        if (object instanceof String) return CheckTypeFactory.create(Type.String, isNull, isConstant, object);
        //兜底走string
        return CheckTypeFactory.create(Type.String, isNull, isConstant, object);
    }
}
