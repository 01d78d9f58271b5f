/*
 * Converts java.sql.Date to and from JSON strings in the "MMM d, yyyy" pattern, and maps JSON null
 * and Java null to each other. FACTORY creates a new adapter only when the raw type is exactly
 * java.sql.Date, and returns null otherwise so that Gson keeps looking. Each adapter owns one
 * SimpleDateFormat, which is not thread-safe. For that reason read and write hold the adapter's
 * lock while they use it.
 */
package gson.sql;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

public final class DateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, TypeToken typeToken) {
            return typeToken.getRawType() == Date.class ? new DateTypeAdapter() : null;
        }
    };

    public final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public Date read(JsonReader in) throws IOException {
        synchronized (this) {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            try {
                // Only the parsed instant in milliseconds is kept, and text that the pattern
                // cannot parse surfaces as JsonSyntaxException.
                long utilDate = format.parse(in.nextString()).getTime();
                return new Date(utilDate);
            } catch (ParseException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    @Override
    public void write(JsonWriter out, Object o) throws IOException {
        Date value = (Date) o;
        synchronized (this) {
            out.value(value == null ? null : format.format(value));
        }
    }
}
