/*
 * Renders a query tree as an indented outline, one line per node holding its simple class name,
 * indented two spaces per level. Single-input nodes print themselves and then their first input,
 * join and union print every input, and tables are leaves.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.selector.optimize.relation.QueryCTE;
import com.solberix.selector.optimize.relation.QueryFilter;
import com.solberix.selector.optimize.relation.QueryGroup;
import com.solberix.selector.optimize.relation.QueryJoin;
import com.solberix.selector.optimize.relation.QueryLimit;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.relation.QueryProject;
import com.solberix.selector.optimize.relation.QuerySort;
import com.solberix.selector.optimize.relation.QuerySqlTable;
import com.solberix.selector.optimize.relation.QueryTable;
import com.solberix.selector.optimize.relation.QueryUnion;
import com.solberix.selector.optimize.relation.SingleInput;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

public class QueryNodePretty {

    private QueryNode queryNode;
    /**
     * The builder is kept across calls and never cleared, so each format() call appends another
     * copy of the tree after the earlier text.
     */
    StringBuilder builder = new StringBuilder();


    public QueryNodePretty(QueryNode queryNode) {
        this.queryNode = queryNode;
    }

    /**
     * Emits two spaces per depth level before a node's name.
     */
    private void padding(int n) {
        for (int i = 0; i < n; i++) {
            builder.append("  ");
        }
    }

    public String format() {
        format(queryNode, 0);
        return builder.toString();
    }

    /**
     * The anonymous visitor captures depth n, so each child is formatted at n + 1 with its own
     * padding. Example: a project over a filter over a table prints "QueryProject", "
     * QueryFilter" and "    QueryTable", each followed by a newline.
     */
    public void format(QueryNode queryNode, int n) {
        padding(n);
        queryNode.accept(new QueryNodeVisitor<Void>() {
            @Override
            public Void visit(QueryCTE project) {
                return singleFormat(project);
            }

            @Override
            public Void visit(QueryFilter project) {
                return singleFormat(project);
            }

            @Override
            public Void visit(QueryGroup project) {
                return singleFormat(project);
            }

            @Override
            public Void visit(QueryLimit project) {
               return  singleFormat(project);
            }

            @Override
            public Void visit(QueryProject project) {
                return singleFormat(project);
            }

            @Override
            public Void visit(QuerySort project) {
                return singleFormat(project);
            }

            @Override
            public Void visit(QuerySqlTable project) {
                return classFormat(project);
            }

            @Override
            public Void visit(QueryTable project) {
                return classFormat(project);
            }

            @Override
            public Void visit(QueryJoin project) {
                classFormat(project);
                for (QueryNode input : project.getInputs()) {
                    format(input, n + 1);
                }
                return null;
            }

            @Override
            public Void visit(QueryUnion project) {
                classFormat(project);
                for (QueryNode input : project.getInputs()) {
                    format(input, n + 1);
                }
                return null;
            }

            // Only the first input is printed, so every single-input node is shown with exactly
            // one child.
            public Void singleFormat(SingleInput input) {
                classFormat(input);
                format(input.getInputs().get(0), n + 1);
                return null;
            }

            // Appends the runtime class's simple name, so a subclass shows its own name.
            public Void classFormat(QueryNode node) {
                builder.append(node.getClass().getSimpleName());
                builder.append("\n");
                return null;
            }
        });
    }
}
