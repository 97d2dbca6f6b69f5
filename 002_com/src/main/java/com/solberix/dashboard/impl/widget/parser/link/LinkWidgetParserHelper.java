/*
 * Turns a linked dashboard widget into either a reusable parser or a one-off result, choosing the
 * path by the type of the widget's delegate: cross table, table or detail. For a parser, the
 * delegate is cast to its widget class and passed with an entity generator to the widget executor
 * cell. The resulting typed WidgetExecutor is wrapped with its criteria in a LinkExecutorAgent,
 * which the matching parser class receives. For a direct run, executeLinkWidget clones the
 * delegate and gives a type-specific link executor a function that runs an executor on whatever
 * widget it is passed. One lazily created shared instance is reached through getInstance.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Cross;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.Tree;
import com.solberix.base.api.WidgetExecutor;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.result.CrossWidgetResult;
import com.solberix.base.api.result.DetailWidgetResult;
import com.solberix.base.api.result.GroupWidgetResult;
import com.solberix.base.api.widget.AbstractComponentWidget;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.type.Type;
import com.solberix.constant.Constants;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.dashboard.impl.widget.parser.link.executor.LinkCrossWidgetExecutor;
import com.solberix.dashboard.impl.widget.parser.link.executor.LinkDetailWidgetExecutor;
import com.solberix.dashboard.impl.widget.parser.link.executor.LinkGroupWidgetExecutor;
import com.solberix.dashboard.impl.widget.parser.link.strategy.LinkResult;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkInfo;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.widget.api.cell.executor.WidgetExecutorCell;

import java.util.ArrayList;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class LinkWidgetParserHelper {
    /**
     * The field is public and mutable, so callers can read or replace the shared helper directly;
     * getInstance only assigns it while it is null.
     */
    public static LinkWidgetParserHelper instance;

    /**
     * Creates the helper on the first call and returns that same object on every later call, as
     * long as nothing reassigns the field.
     */
    public static LinkWidgetParserHelper getInstance() {
        if (instance == null) {
            instance = new LinkWidgetParserHelper();
        }
        return instance;
    }

    //FIXME 得到不分页的组件筛选生成器
    public LinkWidgetParser buildLinkWidgetParser(LinkWidget linkWidget) {
        return getNonePageWidgetParser(linkWidget);
    }

    private LinkWidgetParser getNonePageWidgetParser(LinkWidget linkWidget) {
        LinkComponentWidget linkComponentDirectWidget = linkWidget.getWidget();
        // Each of the CROSS_TABLE, TABLE and DETAIL branches casts the delegate to the matching
        // widget class inside the builder it calls, so the delegate's class must agree with the
        // type it reports or that cast throws ClassCastException.
        switch (linkComponentDirectWidget.getDelegate().getType()) {
            case CROSS_TABLE:
                return getNonePageCrossWidgetParser(linkWidget, linkComponentDirectWidget);
            case TABLE:
                return getNonePageGroupWidgetParser(linkWidget, linkComponentDirectWidget);
            case DETAIL:
                return getNonePageDetailWidgetParser(linkWidget, linkComponentDirectWidget);
            default:
                return getEmptyLinkWidgetParser();
        }
    }

    /**
     * Fallback for any other type: the LinkWidgetParser is formed from the ArrayList constructor,
     * so no executor or agent is created.
     */
    private LinkWidgetParser getEmptyLinkWidgetParser() {
        return ArrayList::new;
    }

    private LinkWidgetParser getNonePageGroupWidgetParser(LinkWidget linkWidget, LinkComponentWidget linkComponentWidget) {
        GroupWidget groupWidget = (GroupWidget) linkComponentWidget.getDelegate();
        // The row page size is written onto the delegate object itself, not onto a copy, so it is
        // already in place when the executor is built and it stays on that widget after this call.
        groupWidget.setPageRowSize(Constants.Null.INT);
        // The generator comes from getEntityGenerator, so the executor uses the widget's parameter
        // context and authority user.
        WidgetExecutor<GroupWidgetResult, Tree> widgetExecutor = getWidgetExecutorCell(linkComponentWidget).widgetExecutor().group(groupWidget, getEntityGenerator(linkComponentWidget));
        // The agent pairs the executor with the criteria it reports, so the parser gets both from
        // one object.
        LinkExecutorAgent<Tree> executorAgent = buildLinkExecutorAgent(widgetExecutor.getCriteria(), widgetExecutor);
        return new GroupLinkWidgetParser(executorAgent, linkWidget);
    }
    private WidgetExecutorCell getWidgetExecutorCell(LinkComponentWidget linkComponentWidget) {
        return linkComponentWidget.getWidgetCellProvider().getWidgetExecutorCell();
    }

    private LinkWidgetParser getNonePageDetailWidgetParser(LinkWidget linkWidget, LinkComponentWidget linkComponentWidget) {
        // Unlike the table and cross paths, no page size is changed here, and the detail widget
        // goes to the executor exactly as configured.
        DetailWidget detailWidget = (DetailWidget) linkComponentWidget.getDelegate();
        WidgetExecutor<DetailWidgetResult, DataModel> widgetExecutor = getWidgetExecutorCell(linkComponentWidget).widgetExecutor().detail(detailWidget, getEntityGenerator(linkComponentWidget));
        LinkExecutorAgent executorAgent = buildLinkExecutorAgent(widgetExecutor.getCriteria(), widgetExecutor);
        return new DetailLinkWidgetParser(executorAgent, linkWidget);
    }


    private LinkWidgetParser getNonePageCrossWidgetParser(LinkWidget linkWidget, LinkComponentWidget linkComponentWidget) {
        CrossWidget crossWidget = (CrossWidget) linkComponentWidget.getDelegate();
        // A cross table has both row and column page sizes, and both are overwritten on the
        // delegate itself before the executor is built.
        crossWidget.setPageRowSize(Constants.Null.INT);
        crossWidget.setPageColumnSize(Constants.Null.INT);
        WidgetExecutor<CrossWidgetResult, Cross> widgetExecutor = getWidgetExecutorCell(linkComponentWidget).widgetExecutor().cross(crossWidget, getEntityGenerator(linkComponentWidget));
        LinkExecutorAgent<Cross> executorAgent = buildLinkExecutorAgent(widgetExecutor.getCriteria(), widgetExecutor);
        return new CrossTabLinkWidgetParser(executorAgent, linkWidget);
    }

  

    /**
     * The single place where agents are made; T carries the executor's data type into the agent.
     */
    private <T> LinkExecutorAgent<T> buildLinkExecutorAgent(BICriteria biCriteria, WidgetExecutor<?, T> executor) {
        return DefaultLinkExecutorAgent.create(biCriteria, executor);
    }

    /**
     * Reaches the entity cell through the widget's cell provider and asks it for a generator built
     * from the widget's parameter context and authority user; every executor created in this class
     * obtains its generator here.
     */
    @NotNull
    private EntityGenerator getEntityGenerator(LinkComponentWidget linkComponentWidget) {
        return linkComponentWidget.getWidgetCellProvider().getEntityCell().getEntityGenerator(linkComponentWidget.getParameterContext(), linkComponentWidget.getFineAuthorityUser());
    }

    /**
     * 此方法用来重新生成widget，相比parser方法，这里只会执行一次。
     *
     * @param linkComponentWidget
     * @return
     */
    public LinkResult executeLinkWidget(LinkComponentWidget linkComponentWidget, LinkClickValue clickValue, CustomLinkInfo customLinkInfo) {
        AbstractComponentWidget directWidget = linkComponentWidget.getDelegate();
        Type type = directWidget.getType();
        // Raw Function, so each branch can assign a lambda with its own casts; each branch clones
        // the delegate, letting the link executor alter its copy without touching the widget held
        // by linkComponentWidget, and passes switchDimension as a callback.
        Function executor;
        switch (type) {
            case CROSS_TABLE:
                // The lambda builds a new executor, with a new entity generator, each time it is
                // applied, and runs it on the widget passed in rather than on the original
                // delegate.
                executor=widget -> ((Cross)(linkComponentWidget.getWidgetCellProvider().getWidgetExecutorCell().widgetExecutor().cross((CrossWidget) widget, getEntityGenerator(linkComponentWidget)).execute()));
                return new LinkCrossWidgetExecutor(((CrossWidget) directWidget).clone(), customLinkInfo, clickValue,executor,linkComponentWidget::switchDimension).getResult();
            case TABLE:
                executor=widget -> ((Tree)(linkComponentWidget.getWidgetCellProvider().getWidgetExecutorCell().widgetExecutor().group((GroupWidget) widget, getEntityGenerator(linkComponentWidget)).execute()));
                return new LinkGroupWidgetExecutor(((GroupWidget) directWidget).clone(), customLinkInfo, clickValue,executor,linkComponentWidget::switchDimension).getResult();
            case DETAIL:
                executor=widget -> ((Tree)(linkComponentWidget.getWidgetCellProvider().getWidgetExecutorCell().widgetExecutor().group((GroupWidget) widget, getEntityGenerator(linkComponentWidget)).execute()));
                return new LinkDetailWidgetExecutor(((DetailWidget) directWidget).clone(), customLinkInfo, clickValue,executor,linkComponentWidget::switchDimension ).getResult();
            default:
                // Any other widget type has no link executor, so the call fails with an exception
                // that names the type.
                throw new UnsupportedOperationException("executeLinkWidget is not support " + type + " !");
        }
    }
}
