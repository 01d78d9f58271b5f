package operand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A typed value in an expression.
 */
public abstract class Argument {

    public enum DataType {
        DATATYPE_NULL, DATATYPE_STRING, DATATYPE_BOOLEAN, DATATYPE_INT, DATATYPE_LONG,
        DATATYPE_FLOAT, DATATYPE_DOUBLE, DATATYPE_DATE, DATATYPE_LIST, DATATYPE_OBJECT
    }

    public final DataType dataType;
    public final Object value;

    protected Argument(DataType dataType, Object value) {
        this.dataType = dataType;
        this.value = value;
    }

    /**
     * The Java class of this value's type, or null for the null type.
     */
    public Class getJavaType() {
        switch (dataType) {
            case DATATYPE_STRING:
                return String.class;
            case DATATYPE_BOOLEAN:
                return boolean.class;
            case DATATYPE_INT:
                return int.class;
            case DATATYPE_LONG:
                return long.class;
            case DATATYPE_FLOAT:
                return float.class;
            case DATATYPE_DOUBLE:
                return double.class;
            case DATATYPE_DATE:
                return Date.class;
            case DATATYPE_LIST:
                return List.class;
            case DATATYPE_OBJECT:
                return Object.class;
            default:
                return null;
        }
    }

    /**
     * The value as a Java object; a date given as text ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd")
     * is parsed.
     */
    public Object toJavaObject() throws ParseException {
        if (dataType == DataType.DATATYPE_DATE && value instanceof String) {
            String text = (String) value;
            String pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        }
        return value;
    }
}
