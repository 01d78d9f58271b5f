/*
 * Handles java.sql.Timestamp by delegating to the Gson instance's adapter for java.util.Date, so
 * the JSON form matches however that adapter writes dates. Reading turns the delegate's result
 * into a Timestamp with the same milliseconds, and null passes through in both directions.
 */
package gson.sql;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

/**
 * Adapt a {@link Timestamp}. It delegates to the available date adapter.
 */
public class TimestampTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public TypeAdapter create(Gson gson, TypeToken typeToken) {
            if (typeToken.getRawType() != Timestamp.class) {
                return null;
            }

            // The adapter is looked up from the Gson passed to create, so any custom
            // java.util.Date adapter registered there is the one used.
            TypeAdapter dateTypeAdapter = gson.getAdapter(TypeToken.get(Date.class));
            return new TimestampTypeAdapter(dateTypeAdapter);
        }
    };

    public final TypeAdapter dateAdapter;

    public TimestampTypeAdapter(TypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        Date date = (Date) dateAdapter.read(in);
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Object o) throws IOException {
        Timestamp value = (Timestamp) o;
        // Timestamp extends java.util.Date, so the value goes to the delegate unchanged.
        dateAdapter.write(out, value);
    }
}
