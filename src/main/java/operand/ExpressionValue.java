package operand;

/**
 * A constant or computed value of an expression.
 */
public class ExpressionValue extends Argument {
    public ExpressionValue(DataType dataType, Object value) {
        super(dataType, value);
    }
}
