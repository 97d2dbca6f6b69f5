/*
 * Rewrites a tree of QueryNode operators by applying rules until none fires or a cap on successful
 * applications is passed. setRoot stores the tree in a directed graph with edges from each node to
 * its inputs. findBestExp runs optimize, which walks the tree depth-first and tries each rule on
 * each node through applyRule. A rule that produces a result has it spliced in by
 * applyTransformationResults, which rewires the old node's parents, and the walk then restarts
 * from the possibly new root.
 */
package com.solberix.selector.optimize.plan.hep;

import com.solberix.selector.optimize.graph.DefaultDirectedGraph;
import com.solberix.selector.optimize.graph.DefaultEdge;
import com.solberix.selector.optimize.graph.DirectedGraph;
import com.solberix.selector.optimize.graph.Graphs;
import com.solberix.selector.optimize.plan.QueryPlanner;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.plan.QueryRuleOperand;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.utils.QueryPair;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class HepQueryPlanner implements QueryPlanner {
    /**
     * Rules are tried in the order they were added, and on each node the first one that makes a
     * change ends that node's turn.
     */
    private List<QueryRule> rules=new ArrayList<>();
    private QueryNode root;
    /**
     * Predecessors in this graph are how the parents of a replaced node are found, so every node
     * in the tree must have been added through addRelToGraph.
     */
    private final DirectedGraph<QueryNode, DefaultEdge> graph =
            DefaultDirectedGraph.create();
    /**
     * optimize returns once the count of changes exceeds this, so the 201st change is still
     * applied first.
     */
    private static final int matchLimit = 200;


    @Override
    public void setRoot(QueryNode node) {
        // Must be called before findBestExp, since optimize starts its walk from root.
        this.root=addRelToGraph(node);
    }

    @Override
    public QueryNode getRoot() {
        return root;
    }

    @Override
    public List<QueryRule> getRules() {
        return rules;
    }

    @Override
    public boolean addRule(QueryRule rule) {
        rules.add(rule);
        return true;
    }

    @Override
    public QueryNode findBestExp() {
        // Returns root after the rewrite, because contractVertices may have replaced it.
        optimize();
        return root;
    }

    /**
     * Returns the node now in queryNode's place, or null when the operand tree does not match, the
     * rule's matches check refuses, or onMatch leaves no result.
     */
    @Nullable public QueryNode applyRule(QueryNode queryNode,QueryRule queryRule) {
        QueryRuleOperand operand=queryRule.getOperand();
        List<QueryNode> bindings = new ArrayList<>();
        boolean match=matchOperands(operand,queryNode,bindings);
        if (!match){
            return null;
        }

        // Bindings are in preorder of the operand tree, so the matched top node comes first.
        HepRuleCall ruleCall = new HepRuleCall(this, bindings.toArray(new QueryNode[0]));
        if (!queryRule.matches(ruleCall)) {
            return null;
        }
        queryRule.onMatch(ruleCall);
        QueryNode results=ruleCall.getResults();
        String description = queryRule.config.description();
        FineLoggerFactory.getLogger().info("[HepPlanner] onMatch rule: {}, update: {}, description: {}",
                queryRule.getClass().getSimpleName(),
                results != null && results != queryNode,
                description);
        if (results!=null){
            return applyTransformationResults(queryNode,ruleCall);
        }
        return null;
    }



    public QueryNode applyTransformationResults(QueryNode originNode, HepRuleCall call) {
        QueryNode bestRel = call.getResults();
        assert bestRel != null;
        // Parents are copied before the result is added, so the list reflects the graph around the
        // original node only.
        List<QueryNode> parents = new ArrayList<>(Graphs.predecessorListOf(graph, originNode));
        QueryNode newNode = addRelToGraph(bestRel);
        // If the result is already a direct parent of the original node, that parent is returned
        // without rewiring; otherwise the result takes the original's place under every parent.
        int iParentMatch = parents.indexOf(newNode);
        if (iParentMatch != -1) {
            newNode = parents.get(iParentMatch);
        } else {
            contractVertices(newNode, originNode, parents);
        }
        return newNode;
    }

    private void contractVertices(
            QueryNode preservedVertex,
            QueryNode discardedVertex,
            List<QueryNode> allParents) {
        if (preservedVertex == discardedVertex) {
            return;
        }

        for (QueryNode parent : allParents) {
            List<QueryNode> inputs =parent.getInputs();
            // Every input slot holding the discarded node is replaced, so a parent using it twice
            // has both changed, and then the graph edge is moved to match.
            for (int i = 0; i < inputs.size(); ++i) {
            QueryNode child = inputs.get(i);
                if (child == discardedVertex) {
                    parent.replaceInput(i, preservedVertex);

                }
            }
            graph.removeEdge(parent, discardedVertex);
            graph.addEdge(parent, preservedVertex);
        }

        // Keeps root at the top of the rewritten tree when the replaced node was the top.
        if (discardedVertex == root) {
            root = preservedVertex;
        }
    }

    // Insert vertex and edges for new sub tree
    private QueryNode addRelToGraph(QueryNode rel) {
        // Check if a transformation already produced a reference
        // to a sub node.
        if (graph.vertexSet().contains(rel)) {
            return rel;
        }

        // The node is added before its inputs, which are added depth-first and linked to it; a
        // subtree already in the graph is reused, not added again.
        graph.addVertex(rel);

        for (QueryNode input : rel.getInputs()) {
            QueryNode subNode = addRelToGraph(
                    input);

            graph.addEdge(rel, subNode);

        }

        return rel;
    }

    public boolean matchOperands(
            QueryRuleOperand operand,
            QueryNode node,
            List<QueryNode> bindings) {
        // The node is recorded in bindings before its children are checked.
        if (!operand.matches(node)) {
            return false;
        }

        bindings.add(node);

        // ANY ignores children, UNORDERED lets each child operand match any input, and the default
        // pairs inputs with child operands by position.
        switch (operand.childPolicy) {
            case ANY:
                return true;

            case UNORDERED:
                // For each child (subset) in the operand, look
                // for match in any node's children.
                for (QueryRuleOperand childOperand : operand.getChildren()) {
                    boolean match = false;
                    for (QueryNode child : node.getInputs()) {
                        // After a failed try, bindings are cut back to this mark so the next input
                        // starts from the same list.
                        int mark = bindings.size();
                        if (matchOperands(
                                childOperand,
                                child,
                                bindings)) {
                            match = true;
                            break;
                        }
                        bindings.subList(mark, bindings.size()).clear();
                    }
                    if (!match) {
                        return false;
                    }
                }
                return true;

            default:
                for (QueryPair<QueryNode, QueryRuleOperand> pair
                        : QueryPair.zip(node.getInputs(),
                        operand.getChildren())) {
                    boolean match = matchOperands(
                            pair.getValue(),
                            pair.getKey(),
                            bindings);
                    if (!match) {
                        return false;
                    }
                }
                return true;
        }
    }
    public void optimize(){
        // Each change rebuilds the iterator from root, so the walk restarts over the rewritten
        // tree; it ends after a full pass in which no rule fires, or when the limit is passed.
        Iterator<QueryNode> iter=getIterator(root);
        int nMatches=0;
        while (iter.hasNext()){
            QueryNode next=iter.next();
            for (QueryRule rule:rules){
                QueryNode newNode=applyRule(next,rule);
                if (newNode==null){
                    continue;
                }
                ++nMatches;
                if (nMatches>matchLimit){
                    return;
                }
                iter=getIterator(root);
                break;
            }
        }
    }

    private Iterator<QueryNode> getIterator(QueryNode root){
        return deepFirstIterator(root).iterator();
    }

    /**
     * Preorder: root A with inputs B and C, where B has input D, gives A, B, D, C; a node reached
     * through two parents appears twice.
     */
    private List<QueryNode> deepFirstIterator(QueryNode queryNode){
        List<QueryNode> queryNodes=new ArrayList<>();
        List<QueryNode>inputs=queryNode.getInputs();
        queryNodes.add(queryNode);
        for (QueryNode input:inputs){
            queryNodes.addAll(deepFirstIterator(input));
        }
        return queryNodes;
    }
}
