/*
 * Turns a WidgetBean into an AbstractTableWidget in two stages. First, the visitor passed to the
 * constructor builds the widget. Then every registered WidgetProcessor runs over it in
 * registration order, each receiving the previous processor's result. A processor must be
 * registered through the chaining add methods before translate is called if it is to take part.
 */
package com.solberix.dashboard.api.widget.helper;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.AbstractWidgetBeanVisitor;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.WidgetProcessor;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanToFineWidgetVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultBeanToWidget <E extends TableWidgetBean>{
    private List<WidgetProcessor> processorList = new ArrayList<>();
    private AbstractWidgetBeanVisitor<AbstractTableWidget> widgetAbstractWidgetBeanVisitor;

    public DefaultBeanToWidget(WidgetBeanToFineWidgetVisitor widgetAbstractWidgetBeanVisitor){
        this.widgetAbstractWidgetBeanVisitor = widgetAbstractWidgetBeanVisitor;
    }

    public DefaultBeanToWidget addProcess(WidgetProcessor processor){
        processorList.add(processor);
        return this;
    }
    /**
     * A null or empty list is ignored rather than added.
     */
    public DefaultBeanToWidget addProcesses(List<WidgetProcessor> processors){
        if (CollectionUtils.isNotEmpty(processors)){
            processorList.addAll(processors);
        }
        return this;
    }
    public AbstractTableWidget translate(WidgetBean bean){
        AbstractTableWidget widget = null;
        widget = bean.accept(widgetAbstractWidgetBeanVisitor);
        for (int i = 0; i < processorList.size(); i++){
            widget = processorList.get(i).process(widget);
        }
        // The helper's own processor list is handed to the widget after all processors have run
        // over it.
        widget.setWidgetProcessors(processorList);
        return widget;
    }
}
