/*
 * A dimension computed from a formula string and a list of base target ids, not read from a stored
 * field. It extends AbstractDimension directly, so it carries no field id. Its constructor sets
 * the type to DimensionType.FORMULA, and visitors reach it through their FormulaDimension
 * overload.
 */
package com.solberix.base.api.widget.dimension;

import com.solberix.base.api.widget.constants.WidgetConstants;
import com.solberix.base.api.widget.group.EmptyWidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroup;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

public class FormulaDimension extends AbstractDimension {
    private List<String> baseTargetIds;
    private String formula;
    /**
     * Starts as an EmptyWidgetGroup, so getGroup returns a non-null group unless setGroup is later
     * given null.
     */
    private WidgetGroup group = new EmptyWidgetGroup();
    
    public FormulaDimension() {
        super();
        setDimensionType(DimensionType.FORMULA);
        
    }
    
    public List<String> getBaseTargetIds() {
        return baseTargetIds;
    }
    
    public FormulaDimension setBaseTargetIds(List<String> baseTargetIds) {
        this.baseTargetIds = baseTargetIds;
        return this;
    }
    
    @Override
    public WidgetGroup getGroup() {
        return group;
    }
    
    public FormulaDimension setGroup(WidgetGroup group) {
        this.group = group;
        return this;
    }
    
    /**
     * Compares the base target ids, formula and group in addition to every field that
     * AbstractDimension compares.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof FormulaDimension)
                && super.equals(obj)
                && AssistUtils.equals(baseTargetIds, ((FormulaDimension) obj).baseTargetIds)
                && AssistUtils.equals(formula, ((FormulaDimension) obj).formula)
                && AssistUtils.equals(group, ((FormulaDimension) obj).group);
    }
    
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), baseTargetIds, formula, group);
    }
    
    public String getFormula() {
        return formula;
    }
    
    public FormulaDimension setFormula(String formula) {
        this.formula = formula;
        return this;
    }
    
    /**
     * Always returns null, because this dimension is not bound to a field; code that reads field
     * ids across mixed dimensions gets null for this kind.
     */
    @Override
    public String getFieldId() {
        return null;
    }
    
    private String getFieldName() {
        return WidgetConstants.FORMULA_FIELD.FORMULA_DIMENSION;
    }
    
    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }
    
    /**
     * Base target ids are copied through CloneHelper.cloneObjects, but the group is assigned by
     * reference, so the copy shares it with the original. The formula string is passed over as is.
     */
    @Override
    public FormulaDimension clone() {
        return super.clone(new FormulaDimension())
                .setBaseTargetIds(CloneHelper.cloneObjects(baseTargetIds))
                .setGroup(group)
                .setFormula(formula);
    }
    
    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
