/*
 * A date field dimension that adds a date group and a showMissTime flag to the common field state.
 * Its constructor sets the type to DimensionType.DATE, and equals, hashCode and clone all include
 * both extra fields.
 */
package com.solberix.base.api.widget.dimension;

import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.fr.stable.AssistUtils;

public class DateDimension extends AbstractCommonDimension {
    private DateWidgetGroup group;
    private boolean showMissTime;
    
    public DateDimension() {
        super();
        setDimensionType(DimensionType.DATE);
        
    }
    
    @Override
    public DateWidgetGroup getGroup() {
        return group;
    }
    
    public DateDimension setGroup(DateWidgetGroup group) {
        this.group = group;
        return this;
    }
    
    public boolean isShowMissTime() {
        return showMissTime;
    }
    
    public DateDimension setShowMissTime(boolean showMissTime) {
        this.showMissTime = showMissTime;
        return this;
    }
    
    /**
     * Both group and showMissTime must match, in addition to every field the parent classes
     * compare.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof DateDimension)
                && super.equals(obj)
                && AssistUtils.equals(group, ((DateDimension) obj).group)
                && AssistUtils.equals(showMissTime, ((DateDimension) obj).showMissTime);
    }
    
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), group, showMissTime);
    }
    
    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
    
    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }
    
    /**
     * Unlike CommonDimension, the group is cloned rather than shared. The group must therefore be
     * set before clone() is called, because a null group makes group.clone() throw a
     * NullPointerException.
     */
    @Override
    public DateDimension clone() {
        return super.clone(new DateDimension())
                .setShowMissTime(showMissTime)
                .setGroup(group.clone());
    }
}
