/*
 * Builds the direct filters that a click on a grouped tree widget passes on to the LinkWidget's
 * dimensions and targets. The click depth and clicked values come from a TreeLinkClickValue. When
 * every linked condition is consistent, parseDirectFilter builds in-conditions from all values
 * under the clicked node. Otherwise it builds filters from the clicked subtree nodes. Both paths
 * walk the linked tree from its root, which is produced through the executor agent and cached.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.dashboard.impl.widget.TypeValueUtils;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.click.TreeLinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.exception.EngineException;
import com.solberix.utils.BICriteriaUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupLinkWidgetParser extends AbstractTreeBaseLinkWidgetParser {
    private LinkExecutorAgent<Tree> executorAgent;
    private Tree linkedTree;
    /**
     * Number of tree levels fixed by the click; keys 0 to clickDeep - 1 of clickValueMap are
     * consulted.
     */
    private int clickDeep;

    GroupLinkWidgetParser(LinkExecutorAgent<Tree> executorAgent, LinkWidget linkWidget) {
        super(linkWidget, executorAgent);
        this.executorAgent = executorAgent;
        init(linkWidget);
    }

    /**
     * Any other click value leaves clickDeep at 0, so the tree root is used as is and no levels
     * are narrowed.
     */
    private void init(LinkWidget widget) {
        LinkClickValue clickValue = widget.getClickValue();
        if (clickValue instanceof TreeLinkClickValue) {
            this.clickDeep = ((TreeLinkClickValue) clickValue).getClickDeep();
            this.clickValueMap = clickValue.getClickValueMap();
        }
    }

    @Override
    protected List<Filter> parseDirectFilter() {
        List<BICondition> biConditions = getLinkedCriteria().getBIConditions();
        List<Dimension> directDimensionList = getLinkWidget().getDimensions();
        List<Target> directTargets = getLinkWidget().getTargets();
        if (LinkParserUtils.isFilterConsistent(biConditions)) {
            List<Set<Object>> treeValueOfEachDeep = getTreeValueOfEachDeep();
            TreeValueConditionParser parser = new TreeValueConditionParser(getLinkWidget().getTableId(), directDimensionList, directTargets, treeValueOfEachDeep);
            return parser.createInConditionByTreeValue(clickDeep);
        } else {
            List<Tree> trees = getClickSubTree();
            // Unlike the cross table column side, the dimension offset here is always 0.
            return createDirectFilterByTree(directDimensionList, directTargets, trees, clickDeep, 0);
        }
    }

    private List<Set<Object>> getTreeValueOfEachDeep() {
        List<Tree> clickSubTree = getClickSubTree();
        List<BIDimension> biDimensions = getLinkedCriteria().getBIDimensions();
        // One set per level below the click. For example, 4 linked dimensions clicked at depth 1
        // give 3 sets.
        int subTreeDeep = biDimensions.size() - clickDeep;
        List<Set<Object>> results = new ArrayList<>();
        for (int i = 0; i < subTreeDeep; i++) {
            results.add(new HashSet<Object>());
        }
        searchTreeNode(clickSubTree, subTreeDeep, results);
        return results;
    }

    private List<Tree> getClickSubTree() {
        // This local list shadows the cached field; it holds the current set of nodes and starts
        // at the root.
        List<Tree> linkedTree = new ArrayList<>();
        linkedTree.add(getLinkedTree());
        for (int i = 0; i < clickDeep; i++) {
            if (clickValueMap.containsKey(i)) {
                Object[] values = clickValueMap.get(i).getValue();
                // The projection comes from the same index in the linked criteria's dimensions, so
                // tree levels and dimensions must line up.
                Projection projection = getLinkedCriteria().getBIDimensions().get(i).getProjection();
                if (BICriteriaUtils.isCustomGroup(getLinkedCriteria(), i)) {
                    CustomGroupColumn customGroupColumn = getCustomGroupColumn(i, getLinkedCriteria());
                    if (!NullUtils.isNull(customGroupColumn)) {
                        // Custom group levels match the raw first value; other levels first
                        // convert its string form by the projection's type.
                        linkedTree = getTreeNodeByValue(linkedTree, values[0]);
                        continue;
                    }
                }
                linkedTree = getTreeNodeByValue(linkedTree, TypeValueUtils.getValueByType(NullUtils.isNull(values[0]) ? null : values[0].toString(), projection));
            } else {
                // Levels with no click value expand to all children of the current nodes.
                linkedTree = getAllChildTreeNode(linkedTree);
            }
        }
        return linkedTree;
    }

    private Tree getLinkedTree() {
        // Executes only while the cache is empty. A failure is logged and rethrown as
        // EngineException, and the next call tries again.
        if (linkedTree == null) {
            try {
                linkedTree = executorAgent.execute();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("get Linked Widget Tree error", e);
                throw new EngineException("get linked widget tree error:" + e.getMessage());
            }
        }
        return linkedTree;
    }
}
