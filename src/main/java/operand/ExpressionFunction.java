package operand;

/**
 * A reference to a Java method held as an expression value; definition describes the method.
 */
public class ExpressionFunction {
    public Definition definition;

    public static class Definition {
        /** JVM descriptor of the return type, "V" for void. */
        public String returnType;
    }
}
