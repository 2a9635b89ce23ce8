/*
 * Builds one Gson with three type adapters, shared through Api by every request body and every
 * answer.
 */
package com.briverex.ticker.api.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import java.io.IOException;
import java.util.function.Function;

/** The app's Gson: Joda DateTime, LocalDate and LocalTime travel as ISO-8601 strings. */
public class GsonUtil {

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, iso(DateTime::parse))
            .registerTypeAdapter(LocalDate.class, iso(LocalDate::parse))
            .registerTypeAdapter(LocalTime.class, iso(LocalTime::parse))
            .create();

    public static Gson getGson() {
        return gson;
    }

    /**
     * Both directions go through the type's ISO text: write uses toString and read uses the given
     * parse function. nullSafe writes a null value as JSON null and returns null for JSON null
     * without calling either one.
     */
    private static <T> TypeAdapter<T> iso(Function<String, T> parse) {
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                out.value(value.toString());
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // A malformed string makes the Joda parse throw IllegalArgumentException, a
                // RuntimeException, which Api.onResponse catches and turns into an error carrying
                // the HTTP status.
                return parse.apply(in.nextString());
            }
        }.nullSafe();
    }
}
