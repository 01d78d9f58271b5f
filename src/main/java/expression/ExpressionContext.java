package expression;

import java.util.HashMap;
import java.util.Map;

/**
 * The variables an expression reads as $NAME. A new context has none.
 */
public class ExpressionContext {
    public final Map<String, Object> variables = new HashMap<>();
}
