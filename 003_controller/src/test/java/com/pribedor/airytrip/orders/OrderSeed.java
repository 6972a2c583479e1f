/*
 * Runs a classpath SQL seed file after swapping each # for a fresh prefix of "T" plus
 * System.nanoTime. Each call therefore writes its own set of rows, and the prefix is returned so
 * callers can build order numbers from it.
 */
package com.pribedor.airytrip.orders;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.StreamUtils;

/** Puts the orders of a seed file into the database under a fresh prefix that replaces its #. */
public final class OrderSeed {
    private OrderSeed() {
    }

    /**
     * Uses the shared file orders/seed.sql.
     */
    static String seed(JdbcTemplate jdbc) throws IOException {
        return seed(jdbc, "orders/seed.sql");
    }

    public static String seed(JdbcTemplate jdbc, String resource) throws IOException {
        String p = "T" + System.nanoTime();
        String sql = StreamUtils.copyToString(new ClassPathResource(resource).getInputStream(), StandardCharsets.UTF_8);
        // Every # is replaced first. The text is then split on a semicolon followed by optional
        // whitespace and a newline, so each statement must end its line with ";".
        for (String s : sql.replace("#", p).split(";\\s*\\n")) {
            // Skips empty pieces, such as the text after the last statement.
            if (!s.isBlank()) {
                jdbc.execute(s);
            }
        }
        return p;
    }
}
