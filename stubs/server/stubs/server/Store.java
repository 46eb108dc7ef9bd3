package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's data: every seed file (seed/NAME.json, a JSON array of rows) becomes the table
 * NAME, and what the app posts is added to or changed in these tables, in memory only. A seed
 * row's "daysAgo" becomes a "date" (yyyy-MM-dd) counted back from the day the seed is loaded.
 * seed/config.json (an object) holds single settings. reset() reads the seed again.
 */
public final class Store {

    private final Path seedDir;
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private Map<String, Object> config = new LinkedHashMap<>();
    /** Uploaded files by URL path (e.g. /PI/uploads/profile/110101_photo.jpg). */
    private final Map<String, Req.Upload> uploads = new LinkedHashMap<>();

    public Store(Path seedDir) {
        this.seedDir = seedDir;
        reset();
    }

    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        tables.clear();
        uploads.clear();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(seedDir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString().replace(".json", "");
                Object parsed = Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                if (name.equals("config")) {
                    config = (Map<String, Object>) parsed;
                    continue;
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object row : (List<Object>) parsed) {
                    Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) row);
                    Object daysAgo = copy.remove("daysAgo");
                    if (daysAgo != null) {
                        copy.put("date", LocalDate.now().minusDays(((Number) daysAgo).longValue()).toString());
                    }
                    rows.add(copy);
                }
                tables.put(name, rows);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed from " + seedDir.toAbsolutePath(), e);
        }
    }

    public synchronized String config(String key) {
        Object value = config.get(key);
        return value == null ? "" : value.toString();
    }

    /** A copy of the rows of a table that match the filter. */
    public synchronized List<Map<String, Object>> rows(String table, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : tables.getOrDefault(table, new ArrayList<>())) {
            if (filter.test(row)) {
                result.add(new LinkedHashMap<>(row));
            }
        }
        return result;
    }

    /** A copy of the first row whose field equals the value, or null. */
    public synchronized Map<String, Object> find(String table, String field, String value) {
        for (Map<String, Object> row : tables.getOrDefault(table, new ArrayList<>())) {
            if (value != null && value.equals(str(row, field))) {
                return new LinkedHashMap<>(row);
            }
        }
        return null;
    }

    /** Adds a row (dated today unless it has a date) and returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        copy.putIfAbsent("date", LocalDate.now().toString());
        tables.computeIfAbsent(table, t -> new ArrayList<>()).add(copy);
        return new LinkedHashMap<>(copy);
    }

    /** Sets a field on every row whose key field equals the value; returns how many changed. */
    public synchronized int update(String table, String keyField, String keyValue, String field, Object value) {
        int changed = 0;
        for (Map<String, Object> row : tables.getOrDefault(table, new ArrayList<>())) {
            if (keyValue.equals(str(row, keyField))) {
                row.put(field, value);
                changed++;
            }
        }
        return changed;
    }

    /** Sets a field on every row that matches the filter; returns how many changed. */
    public synchronized int update(String table, Predicate<Map<String, Object>> filter, String field, Object value) {
        int changed = 0;
        for (Map<String, Object> row : tables.getOrDefault(table, new ArrayList<>())) {
            if (filter.test(row)) {
                row.put(field, value);
                changed++;
            }
        }
        return changed;
    }

    /** Removes the rows that match the filter; returns how many. */
    public synchronized int remove(String table, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> rows = tables.getOrDefault(table, new ArrayList<>());
        int before = rows.size();
        rows.removeIf(filter);
        return before - rows.size();
    }

    public synchronized void putUpload(String urlPath, Req.Upload upload) {
        uploads.put(urlPath, upload);
    }

    public synchronized Req.Upload upload(String urlPath) {
        return uploads.get(urlPath);
    }

    /** A field as text: "" when missing or null. */
    public static String str(Map<String, Object> row, String field) {
        Object value = row == null ? null : row.get(field);
        return value == null ? "" : value.toString();
    }
}
