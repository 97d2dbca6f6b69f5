/*
 * Describes a top-N string filter whose value is a WidgetIdBean, under type code 66. accept routes
 * the bean to its visitor overload. equals compares class and inherited state, hashCode folds in
 * the type code, and clone makes a new instance before copying fields and value.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class StringTopNWidgetFilterBean  extends AbstractStringFilterBean<WidgetIdBean>  {


    @Override
    public int getFilterType() {
        return 66;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringTopNWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The boxed 66 joins the inherited hash, keeping the hash in step with the class check in
        // equals.
        return AssistUtils.hashCode(new Object[]{super.hashCode(), Integer.valueOf(this.getFilterType())});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringTopNWidgetFilterBean clone() {
        StringTopNWidgetFilterBean clone = new StringTopNWidgetFilterBean();
        this.cloneValueTo(clone);
        // The WidgetIdBean is passed through BeanCloneUtils.cloneBean instead of being shared
        // directly with the clone.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
