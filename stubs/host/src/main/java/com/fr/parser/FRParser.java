// Stand-in for the host platform: parses formula text into a node tree.
// Grammar, loosest first: or (|| OR), and (&& AND), comparison (= == <> != < > <= >=),
// concatenation (&), additive (+ -), multiplicative (* / %), power (^), unary (- + !), primary
// (number, string, TRUE/FALSE/NULL, name, NAME(args), {array}, (expr)). A leading "=" is allowed.
package com.fr.parser;

import com.fr.script.FormulaNodes;
import com.fr.stable.script.Node;

import java.util.ArrayList;
import java.util.List;

public class FRParser {

    private final FRLexer lexer;
    private List<FRLexer.Token> tokens;
    private int at;

    public FRParser(FRLexer lexer) {
        this.lexer = lexer;
    }

    /**
     * The node tree of the whole text; an empty text gives a node of the null value.
     */
    public Node parse() throws ParseException {
        tokens = lexer.tokens();
        at = 0;
        if (peek().kind == FRLexer.Kind.OPERATOR && "=".equals(peek().text)) {
            at++;
        }
        if (peek().kind == FRLexer.Kind.END) {
            return new FormulaNodes.Literal(null);
        }
        Node node = or();
        if (peek().kind != FRLexer.Kind.END) {
            throw new ParseException("unexpected '" + peek().text + "' at " + peek().position);
        }
        return node;
    }

    private FRLexer.Token peek() {
        return tokens.get(at);
    }

    private boolean isOp(String... ops) {
        FRLexer.Token t = peek();
        if (t.kind == FRLexer.Kind.OPERATOR) {
            for (String op : ops) {
                if (op.equals(t.text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isWord(String word) {
        return peek().kind == FRLexer.Kind.NAME && word.equalsIgnoreCase(peek().text);
    }

    private void expect(String op) throws ParseException {
        if (!isOp(op)) {
            throw new ParseException("expected '" + op + "' at " + peek().position);
        }
        at++;
    }

    private Node or() throws ParseException {
        Node left = and();
        while (isOp("||") || isWord("OR")) {
            at++;
            left = new FormulaNodes.Binary("||", left, and());
        }
        return left;
    }

    private Node and() throws ParseException {
        Node left = comparison();
        while (isOp("&&") || isWord("AND")) {
            at++;
            left = new FormulaNodes.Binary("&&", left, comparison());
        }
        return left;
    }

    private Node comparison() throws ParseException {
        Node left = concat();
        while (isOp("=", "==", "<>", "!=", "<", ">", "<=", ">=")) {
            String op = tokens.get(at++).text;
            left = new FormulaNodes.Binary(op, left, concat());
        }
        return left;
    }

    private Node concat() throws ParseException {
        Node left = additive();
        while (isOp("&")) {
            at++;
            left = new FormulaNodes.Binary("&", left, additive());
        }
        return left;
    }

    private Node additive() throws ParseException {
        Node left = multiplicative();
        while (isOp("+", "-")) {
            String op = tokens.get(at++).text;
            left = new FormulaNodes.Binary(op, left, multiplicative());
        }
        return left;
    }

    private Node multiplicative() throws ParseException {
        Node left = power();
        while (isOp("*", "/", "%")) {
            String op = tokens.get(at++).text;
            left = new FormulaNodes.Binary(op, left, power());
        }
        return left;
    }

    private Node power() throws ParseException {
        Node left = unary();
        if (isOp("^")) {
            at++;
            return new FormulaNodes.Binary("^", left, power());
        }
        return left;
    }

    private Node unary() throws ParseException {
        if (isOp("-", "+", "!")) {
            String op = tokens.get(at++).text;
            return new FormulaNodes.Unary(op, unary());
        }
        return primary();
    }

    private Node primary() throws ParseException {
        FRLexer.Token t = peek();
        switch (t.kind) {
            case NUMBER:
                at++;
                return new FormulaNodes.Literal(number(t.text));
            case STRING:
                at++;
                return new FormulaNodes.Literal(t.text);
            case NAME:
                at++;
                if (isOp("(")) {
                    at++;
                    List<Node> args = new ArrayList<Node>();
                    if (!isOp(")")) {
                        args.add(or());
                        while (isOp(",", ";")) {
                            at++;
                            args.add(or());
                        }
                    }
                    expect(")");
                    return new FormulaNodes.Call(t.text, args.toArray(new Node[0]));
                }
                if ("TRUE".equalsIgnoreCase(t.text)) {
                    return new FormulaNodes.Literal(Boolean.TRUE);
                }
                if ("FALSE".equalsIgnoreCase(t.text)) {
                    return new FormulaNodes.Literal(Boolean.FALSE);
                }
                if ("NULL".equalsIgnoreCase(t.text)) {
                    return new FormulaNodes.Literal(null);
                }
                return new FormulaNodes.Variable(t.text);
            case OPERATOR:
                if ("(".equals(t.text)) {
                    at++;
                    Node inner = or();
                    expect(")");
                    return inner;
                }
                if ("{".equals(t.text)) {
                    at++;
                    List<Node> items = new ArrayList<Node>();
                    if (!isOp("}")) {
                        items.add(or());
                        while (isOp(",", ";")) {
                            at++;
                            items.add(or());
                        }
                    }
                    expect("}");
                    return new FormulaNodes.ArrayNode(items.toArray(new Node[0]));
                }
                break;
            default:
                break;
        }
        throw new ParseException(t.kind == FRLexer.Kind.END ? "unexpected end" : "unexpected '" + t.text + "' at " + t.position);
    }

    private static Number number(String text) {
        if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
            try {
                return Integer.valueOf(text);
            } catch (NumberFormatException ignore) {
                // larger
            }
            try {
                return Long.valueOf(text);
            } catch (NumberFormatException ignore) {
                // larger still
            }
        }
        return Double.valueOf(text);
    }
}
