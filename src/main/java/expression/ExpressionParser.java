package expression;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Objects;

import app.expression.ExpressionException;
import app.expression.Token;
import app.expression.Token.TokenKind;
import functions.FunctionRegistry;
import operand.Argument.DataType;
import operand.ExpressionValue;

/**
 * Evaluates rule expressions in three steps: tokenize the text, parse the tokens into postfix
 * order, analyze (evaluate) that into one value. Supported: numbers, "strings", true, false,
 * null, $variables from the context, calls of FunctionRegistry functions, parentheses, unary
 * ! and -, * / %, + -, < <= > >=, == !=, && and ||.
 */
public class ExpressionParser {
    public final ExpressionContext context;

    public ExpressionParser(ExpressionContext context) {
        this.context = context;
    }

    /** A function token that also knows how many arguments it takes. */
    private static final class Call extends Token {
        int argc;

        Call(Token t) {
            super(t.text, t.position, TokenKind.FUNCTION);
        }
    }

    public List<Token> tokenize(String text) throws ExpressionException {
        List<Token> tokens = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; i < text.length() && text.charAt(i) != '"'; i++) {
                    if (text.charAt(i) == '\\' && i + 1 < text.length()) {
                        i++;
                    }
                    sb.append(text.charAt(i));
                }
                if (i >= text.length()) {
                    throw new ExpressionException("unclosed string", text, start);
                }
                i++;
                tokens.add(new Token(sb.toString(), start, TokenKind.STRING));
            } else if (Character.isDigit(c) || c == '.') {
                while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
                    i++;
                }
                String number = text.substring(start, i);
                TokenKind kind = number.contains(".") ? TokenKind.DOUBLE
                        : (number.length() < 10 ? TokenKind.INT : TokenKind.LONG);
                tokens.add(new Token(number, start, kind));
            } else if (c == '$' || Character.isLetter(c) || c == '_') {
                i++;
                while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
                    i++;
                }
                String word = text.substring(start, i);
                TokenKind kind = c == '$' ? TokenKind.VARIABLE
                        : "true".equals(word) || "false".equals(word) ? TokenKind.BOOLEAN
                        : "null".equals(word) ? TokenKind.NULL : TokenKind.FUNCTION;
                tokens.add(new Token(c == '$' ? word.substring(1) : word, start, kind));
            } else if ("(),".indexOf(c) >= 0) {
                i++;
                tokens.add(new Token(String.valueOf(c), start, TokenKind.SPLITOR));
            } else {
                String two = i + 1 < text.length() ? text.substring(i, i + 2) : "";
                if (two.equals("&&") || two.equals("||") || two.equals("==") || two.equals("!=")
                        || two.equals(">=") || two.equals("<=")) {
                    i += 2;
                    tokens.add(new Token(two, start, TokenKind.OPERATOR));
                } else if ("!<>+-*/%".indexOf(c) >= 0) {
                    i++;
                    tokens.add(new Token(String.valueOf(c), start, TokenKind.OPERATOR));
                } else {
                    throw new ExpressionException("unexpected character '" + c + "'", text, start);
                }
            }
        }
        return tokens;
    }

    private static int precedence(String op) {
        switch (op) {
            case "||":
                return 1;
            case "&&":
                return 2;
            case "==":
            case "!=":
                return 3;
            case "<":
            case "<=":
            case ">":
            case ">=":
                return 4;
            case "+":
            case "-":
                return 5;
            case "*":
            case "/":
            case "%":
                return 6;
            default:
                return 7; // unary ! and NEG
        }
    }

    /**
     * Reorders the tokens into postfix (shunting-yard); a unary minus becomes the operator NEG.
     */
    public List<Token> parse(List<Token> tokens) throws ExpressionException {
        List<Token> out = new ArrayList<>();
        Deque<Token> ops = new ArrayDeque<>();
        Deque<int[]> argCounts = new ArrayDeque<>();
        Token prev = null;
        for (Token t : tokens) {
            if (t.kind == TokenKind.FUNCTION) {
                ops.push(new Call(t));
            } else if (t.kind == TokenKind.OPERATOR) {
                boolean unary = t.text.equals("!") || (t.text.equals("-") && (prev == null
                        || prev.kind == TokenKind.OPERATOR || prev.text.equals("(") || prev.text.equals(",")));
                Token op = unary ? new Token(t.text.equals("-") ? "NEG" : "!", t.position, TokenKind.OPERATOR) : t;
                while (!unary && !ops.isEmpty() && ops.peek().kind == TokenKind.OPERATOR
                        && precedence(ops.peek().text) >= precedence(op.text)) {
                    out.add(ops.pop());
                }
                ops.push(op);
            } else if (t.text.equals("(") && t.kind == TokenKind.SPLITOR) {
                boolean call = !ops.isEmpty() && ops.peek() instanceof Call && prev == ops.peek()
                        || prev != null && prev.kind == TokenKind.FUNCTION;
                ops.push(t);
                if (call) {
                    argCounts.push(new int[]{0});
                }
            } else if (t.kind == TokenKind.SPLITOR) { // ")" or ","
                while (!ops.isEmpty() && !ops.peek().text.equals("(")) {
                    out.add(ops.pop());
                }
                if (ops.isEmpty()) {
                    throw new ExpressionException("unbalanced '" + t.text + "'", t.text, t.position);
                }
                if (t.text.equals(",")) {
                    if (argCounts.isEmpty()) {
                        throw new ExpressionException("',' outside a call", t.text, t.position);
                    }
                    argCounts.peek()[0]++;
                } else {
                    ops.pop();
                    if (!ops.isEmpty() && ops.peek() instanceof Call) {
                        Call call = (Call) ops.pop();
                        int commas = argCounts.pop()[0];
                        call.argc = (prev != null && prev.text.equals("(")) ? 0 : commas + 1;
                        out.add(call);
                    }
                }
            } else {
                out.add(t);
            }
            prev = t.kind == TokenKind.FUNCTION ? ops.peek() : t;
        }
        while (!ops.isEmpty()) {
            Token t = ops.pop();
            if (t.kind != TokenKind.OPERATOR) {
                throw new ExpressionException("unbalanced '('", t.text, t.position);
            }
            out.add(t);
        }
        return out;
    }

    /**
     * Evaluates tokens in postfix order into one value.
     */
    public ExpressionValue analyze(List<Token> postfix) throws ExpressionException {
        Deque<ExpressionValue> stack = new ArrayDeque<>();
        for (Token t : postfix) {
            switch (t.kind) {
                case STRING:
                    stack.push(new ExpressionValue(DataType.DATATYPE_STRING, t.text));
                    break;
                case INT:
                    stack.push(new ExpressionValue(DataType.DATATYPE_INT, Integer.valueOf(t.text)));
                    break;
                case LONG:
                    stack.push(new ExpressionValue(DataType.DATATYPE_LONG, Long.valueOf(t.text)));
                    break;
                case DOUBLE:
                    stack.push(new ExpressionValue(DataType.DATATYPE_DOUBLE, Double.valueOf(t.text)));
                    break;
                case BOOLEAN:
                    stack.push(new ExpressionValue(DataType.DATATYPE_BOOLEAN, Boolean.valueOf(t.text)));
                    break;
                case NULL:
                    stack.push(new ExpressionValue(DataType.DATATYPE_NULL, null));
                    break;
                case VARIABLE:
                    if (!context.variables.containsKey(t.text)) {
                        throw new ExpressionException("unknown variable $" + t.text, t.text, t.position);
                    }
                    stack.push(valueOf(context.variables.get(t.text)));
                    break;
                case FUNCTION:
                    stack.push(call((Call) t, stack));
                    break;
                default:
                    stack.push(operate(t, stack));
            }
        }
        if (stack.size() != 1) {
            throw new ExpressionException("malformed expression", "", 0);
        }
        return stack.pop();
    }

    private static ExpressionValue valueOf(Object o) {
        DataType type = o == null ? DataType.DATATYPE_NULL
                : o instanceof String ? DataType.DATATYPE_STRING
                : o instanceof Boolean ? DataType.DATATYPE_BOOLEAN
                : o instanceof Integer ? DataType.DATATYPE_INT
                : o instanceof Long ? DataType.DATATYPE_LONG
                : o instanceof Float ? DataType.DATATYPE_FLOAT
                : o instanceof Double ? DataType.DATATYPE_DOUBLE
                : o instanceof Date ? DataType.DATATYPE_DATE
                : o instanceof List ? DataType.DATATYPE_LIST : DataType.DATATYPE_OBJECT;
        return new ExpressionValue(type, o);
    }

    private static ExpressionValue pop(Deque<ExpressionValue> stack, Token t) throws ExpressionException {
        if (stack.isEmpty()) {
            throw new ExpressionException("missing operand", t.text, t.position);
        }
        return stack.pop();
    }

    private ExpressionValue call(Call t, Deque<ExpressionValue> stack) throws ExpressionException {
        Object[] args = new Object[t.argc];
        for (int i = t.argc - 1; i >= 0; i--) {
            args[i] = pop(stack, t).value;
        }
        try {
            Method method = FunctionRegistry.findMethod(t.text);
            return valueOf(method.invoke(null, args));
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new ExpressionException("function " + t.text + " failed: " + e, t.text, t.position);
        }
    }

    private static ExpressionValue operate(Token t, Deque<ExpressionValue> stack) throws ExpressionException {
        Object b = pop(stack, t).value;
        if (t.text.equals("!")) {
            return valueOf(!bool(b, t));
        }
        if (t.text.equals("NEG")) {
            return arithmetic("-", 0, number(b, t), t);
        }
        Object a = pop(stack, t).value;
        switch (t.text) {
            case "&&":
                return valueOf(bool(a, t) && bool(b, t));
            case "||":
                return valueOf(bool(a, t) || bool(b, t));
            case "==":
                return valueOf(same(a, b));
            case "!=":
                return valueOf(!same(a, b));
            case "<":
                return valueOf(compare(a, b, t) < 0);
            case "<=":
                return valueOf(compare(a, b, t) <= 0);
            case ">":
                return valueOf(compare(a, b, t) > 0);
            case ">=":
                return valueOf(compare(a, b, t) >= 0);
            case "+":
                if (a instanceof String || b instanceof String) {
                    return valueOf(String.valueOf(a) + b);
                }
                return arithmetic("+", number(a, t), number(b, t), t);
            default:
                return arithmetic(t.text, number(a, t), number(b, t), t);
        }
    }

    private static boolean bool(Object o, Token t) throws ExpressionException {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        throw new ExpressionException("'" + t.text + "' needs true or false", t.text, t.position);
    }

    private static Number number(Object o, Token t) throws ExpressionException {
        if (o instanceof Number) {
            return (Number) o;
        }
        throw new ExpressionException("'" + t.text + "' needs numbers", t.text, t.position);
    }

    private static boolean integral(Number n) {
        return n instanceof Integer || n instanceof Long;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            return integral(x) && integral(y) ? x.longValue() == y.longValue() : x.doubleValue() == y.doubleValue();
        }
        return Objects.equals(a, b);
    }

    private static int compare(Object a, Object b, Token t) throws ExpressionException {
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        Number x = number(a, t);
        Number y = number(b, t);
        return integral(x) && integral(y) ? Long.compare(x.longValue(), y.longValue())
                : Double.compare(x.doubleValue(), y.doubleValue());
    }

    private static ExpressionValue arithmetic(String op, Number a, Number b, Token t) throws ExpressionException {
        if (integral(a) && integral(b)) {
            long x = a.longValue();
            long y = b.longValue();
            if ((op.equals("/") || op.equals("%")) && y == 0) {
                throw new ExpressionException("division by zero", t.text, t.position);
            }
            long r = op.equals("+") ? x + y : op.equals("-") ? x - y : op.equals("*") ? x * y
                    : op.equals("/") ? x / y : x % y;
            boolean wide = a instanceof Long || b instanceof Long || r != (int) r;
            return wide ? valueOf(r) : valueOf((int) r);
        }
        double x = a.doubleValue();
        double y = b.doubleValue();
        return valueOf(op.equals("+") ? x + y : op.equals("-") ? x - y : op.equals("*") ? x * y
                : op.equals("/") ? x / y : x % y);
    }
}
