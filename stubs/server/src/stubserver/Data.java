// Part of the stand-in for the school's web service (see SchoolServer.java).
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stand-in's tables, read from the data files (one an area). A table starts with "[name]", then a header line
 * of column names and one line a row, cells separated by " | "; "#" starts a comment line.
 * A date cell is written relative to today: "today", "today-3", "today+10" (days).
 */
public class Data {

    private final Path folder;
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    Data(Path folder) throws IOException {
        this.folder = folder;
        load();
    }

    synchronized void load() throws IOException {
        tables.clear();
        try (java.util.stream.Stream<Path> files = Files.list(folder)) {
            for (Path file : files.filter(file -> file.toString().endsWith(".txt")).sorted()
                    .collect(Collectors.toList())) {
                load(file);
            }
        }
    }

    private void load(Path file) throws IOException {
        List<Map<String, String>> rows = null;
        String[] columns = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                rows = table(trimmed.substring(1, trimmed.length() - 1));
                columns = null;
            } else if (columns == null) {
                columns = trimmed.split("\\s*\\|\\s*");
            } else {
                String[] cells = trimmed.split("\\s*\\|\\s*", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], i < cells.length ? cells[i] : "");
                }
                rows.add(row);
            }
        }
    }

    /** The rows of a table, created empty when the data file has none; requests add to it. */
    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    public synchronized List<Map<String, String>> rows(String table, Predicate<Map<String, String>> filter) {
        return table(table).stream().filter(filter).collect(Collectors.toList());
    }

    public synchronized Map<String, String> first(String table, Predicate<Map<String, String>> filter) {
        return table(table).stream().filter(filter).findFirst().orElse(null);
    }

    /** A row from column, value pairs. */
    public static Map<String, String> row(String... cells) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < cells.length; i += 2) {
            row.put(cells[i], cells[i + 1]);
        }
        return row;
    }

    /** The day a cell names: "today", "today-3", "today+2", or a date in yyyy-MM-dd. */
    public static Date day(String cell) {
        String value = cell.trim();
        if (value.startsWith("today")) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            String offset = value.substring(5).replace("+", "");
            if (!offset.isEmpty()) {
                calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(offset));
            }
            return calendar.getTime();
        }
        return parse(value, "yyyy-MM-dd");
    }

    /** A date cell written in the pattern the caller reads. */
    public static String format(String cell, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(day(cell));
    }

    /** A date the app sent, in the pattern it sends. */
    public static Date parse(String value, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(value.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad date " + value + " for " + pattern);
        }
    }

    /** Whether a date cell lies between two dates, both ends included. */
    public static boolean between(String cell, Date from, Date to) {
        Date date = day(cell);
        return !date.before(from) && !date.after(to);
    }
}
