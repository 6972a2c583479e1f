/*
 * Both date fields are read and written through the nested Text adapter, which Gson applies from
 * the JsonAdapter annotation in place of its own reflective handling of LocalDateTime.
 */
package com.pribedor.airytrip.data.baggage.bduan;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * A date range stored as "yyyy-MM-dd HH:mm:ss" (or ISO) text; read with Gson.
 */
@Data
public class RangeTime implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonAdapter(Text.class)
    private LocalDateTime beginDate;
    @JsonAdapter(Text.class)
    private LocalDateTime endDate;

    static class Text extends TypeAdapter<LocalDateTime> {
        @Override
        public void write(JsonWriter out, LocalDateTime value) throws IOException {
            // Writes ISO text with a T, not the stored space form; LocalDateTime.toString leaves
            // out zero seconds, and null becomes JSON null.
            out.value(value == null ? null : value.toString());
        }

        @Override
        public LocalDateTime read(JsonReader in) throws IOException {
            // Turning the space into T lets both stored forms parse as an ISO local date-time;
            // text without a time part fails to parse.
            return LocalDateTime.parse(in.nextString().replace(' ', 'T'));
        }
    }
}
