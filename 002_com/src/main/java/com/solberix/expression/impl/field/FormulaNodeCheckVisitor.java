/*
 * Walks a parsed FormulaNode tree bottom-up to infer a CheckType for each node. Variables are
 * looked up in typeMap of field types, while constants and unknown names are typed from their
 * value. Function nodes type their children first and pass that list to FunctionTypeChecker.
 */
package com.solberix.expression.impl.field;

import com.solberix.constant.Type;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class FormulaNodeCheckVisitor implements FormulaNodeVisitor<CheckType> {
    /**
     * Field names mapped to their inferred types; this is consulted before the TRUE/FALSE and NULL
     * rules, so a field named TRUE keeps its field type.
     */
    public Map<String, CheckType> typeMap;

    public FormulaNodeCheckVisitor(Map<String, CheckType> typeMap) {
        this.typeMap = typeMap;
    }

    @Override
    public CheckType visit(ConstantNode constantNode) {
        return  FunctionTypeChecker.getValueTypeSimple(constantNode.getConstant(),false);
    }

    @Override
    public CheckType visit(VariableNode variableNode) {
        final String name = variableNode.getName();
        if (typeMap.containsKey(name)) {
            return typeMap.get(name);
        }
        //TRUE、FALSE作为布尔常量处理
        if (isBool(name)) {
            return CheckTypeFactory.create(Type.Bool, false, true, ResultTypes.bool().translate(variableNode.getValue()));
        }

        // Other names are typed from the node's value; a name of NULL in any case marks the result
        // as null and therefore not constant.
        return FunctionTypeChecker.getValueTypeSimple(variableNode.getValue(),isNull(name));
    }

    private boolean isBool(String name) {
        if (name == null) {
            return false;
        }
        return CompareUtils.isEqual("TRUE", name.toUpperCase()) || CompareUtils.isEqual("FALSE", name.toUpperCase());
    }

    //名称为null或NULL的变量视为空值
    private boolean isNull(Object obj) {
        if(obj==null){
            return true;
        }
        String str = String.valueOf(obj);
        // Case-insensitive, so null, Null and NULL all match.
        return CompareUtils.isEqual("NULL", str.toUpperCase());
    }

    @Override
    public CheckType visit(FunctionNode functionNode) {
        final int childrenSize = functionNode.getChildrenSize();
        // Children are typed in order, so index i of the list lines up with child i when the
        // strategy reads it.
        List<CheckType> childrenTypes = IntStream.range(0, childrenSize)
                .mapToObj(functionNode::getChildrenNode)
                .map(node -> node.accept(this))
                .collect(Collectors.toList());
        return FunctionTypeChecker.checkType(functionNode,childrenTypes);
    }


}
