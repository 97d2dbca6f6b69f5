// Stand-in for the host platform: splits formula text into tokens (numbers, strings, names, operators).
package com.fr.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class FRLexer {

    /**
     * Token kinds.
     */
    public enum Kind {
        NUMBER, STRING, NAME, OPERATOR, END
    }

    /**
     * One token and where it starts.
     */
    public static class Token {
        public final Kind kind;
        public final String text;
        public final int position;

        Token(Kind kind, String text, int position) {
            this.kind = kind;
            this.text = text;
            this.position = position;
        }

        @Override
        public String toString() {
            return kind + ":" + text;
        }
    }

    private static final String[] OPERATORS = {
            "==", "<>", "!=", ">=", "<=", "&&", "||",
            "+", "-", "*", "/", "%", "^", "&", "=", "<", ">", "!", "(", ")", ",", "{", "}", ";"
    };

    private final String text;

    public FRLexer(Reader reader) {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024];
        try {
            int n;
            while ((n = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        this.text = sb.toString();
    }

    public FRLexer(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    /**
     * All tokens, ending with an END token.
     */
    public List<Token> tokens() throws ParseException {
        List<Token> tokens = new ArrayList<Token>();
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1)))) {
                int start = i;
                while (i < n && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
                    i++;
                }
                if (i < n && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
                    int save = i;
                    i++;
                    if (i < n && (text.charAt(i) == '+' || text.charAt(i) == '-')) {
                        i++;
                    }
                    if (i < n && Character.isDigit(text.charAt(i))) {
                        while (i < n && Character.isDigit(text.charAt(i))) {
                            i++;
                        }
                    } else {
                        i = save;
                    }
                }
                tokens.add(new Token(Kind.NUMBER, text.substring(start, i), start));
            } else if (c == '"' || c == '\'') {
                int start = i;
                StringBuilder sb = new StringBuilder();
                i++;
                boolean closed = false;
                while (i < n) {
                    char d = text.charAt(i);
                    if (d == '\\' && i + 1 < n) {
                        sb.append(text.charAt(i + 1));
                        i += 2;
                    } else if (d == c) {
                        if (i + 1 < n && text.charAt(i + 1) == c) {
                            sb.append(c);
                            i += 2;
                        } else {
                            i++;
                            closed = true;
                            break;
                        }
                    } else {
                        sb.append(d);
                        i++;
                    }
                }
                if (!closed) {
                    throw new ParseException("unclosed string at " + start);
                }
                tokens.add(new Token(Kind.STRING, sb.toString(), start));
            } else if (Character.isLetter(c) || c == '_' || c == '$' || c >= 0x80) {
                int start = i;
                i++;
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_'
                        || text.charAt(i) == '.' || text.charAt(i) >= 0x80)) {
                    i++;
                }
                tokens.add(new Token(Kind.NAME, text.substring(start, i), start));
            } else {
                String op = null;
                for (String o : OPERATORS) {
                    if (text.startsWith(o, i)) {
                        op = o;
                        break;
                    }
                }
                if (op == null) {
                    throw new ParseException("unexpected '" + c + "' at " + i);
                }
                tokens.add(new Token(Kind.OPERATOR, op, i));
                i += op.length();
            }
        }
        tokens.add(new Token(Kind.END, "", n));
        return tokens;
    }
}
