/*
 * Writes the summaries of a cross table to standard output, one printed line per row-tree node.
 * print walks the row tree breadth-first and, for each row node, walks the whole column tree
 * breadth-first, so cells appear level by level, root first. printNode formats each cell as the
 * pair of node values followed by that column node's summaries for the pair.
 */
package com.solberix.spider.impl.utils;

import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModelTree;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Prints the summaries of a cross table, row tree by column tree, to standard output.
 */
public class CrossTabPrinter {

    private static String split = "->";

    public static void print(CrossTab crossTab) {
        printLn("==========CrossTab==========");
        List<DataModelTree> yTrees = new ArrayList<>();
        yTrees.add(crossTab.getYTree());
        // The list works as a FIFO queue: the head is handled, its children are appended at the
        // tail, and only then is the head removed.
        while (yTrees.size() > 0) {
            DataModelTree yTree = yTrees.get(0);
            List<DataModelTree> xTrees = new ArrayList<>();
            // The column walk restarts from the column root for every row node, so each row line
            // covers all column nodes.
            xTrees.add(crossTab.getXTree());
            while (xTrees.size() > 0) {
                DataModelTree xTree = xTrees.get(0);
                printNode(xTree, yTree, crossTab);
                print("\t");
                for (int i = 0; i < xTree.getSize(); i++) {
                    xTrees.add(xTree.getNode(i));
                }
                xTrees.remove(0);
            }
            for (int i = 0; i < yTree.getSize(); i++) {
                yTrees.add(yTree.getNode(i));
            }
            System.out.println();
            yTrees.remove(0);
        }
    }

    private static void printLn(String s) {
        System.out.println(s);
    }

    private static void print(String s) {
        System.out.print(s);
    }

    private static void printNode(DataModelTree xTree, DataModelTree yTree, CrossTab crossTab) {
        int summarySize = xTree.getSummarySize();
        // For values "a" and "b" with two summaries 1.0 and 2.0, the cell reads "(a, b)-> (1.0,
        // 2.0)"; with no summaries the text stops after the opening bracket.
        StringBuilder builder = new StringBuilder("(" + xTree.getValue() + ", ").append(yTree.getValue()).append(")").append(split).append(" (");
        boolean flag = CompareUtils.isEqualValue(xTree.getValue(), "b1") && CompareUtils.isEqual(yTree.getValue(), (Object) null);
        for (int i = 0; i < summarySize; i++) {
            double summary = crossTab.getSummary(i, xTree, yTree);
            builder.append(summary);
            // A comma separates summaries and the last one closes the bracket.
            builder = i < summarySize - 1 ? builder.append(", ") : builder.append(")");
        }
        print(builder.toString());
    }
}
