import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.sql.*;
import java.util.*;
import java.util.stream.*;

/**
 * Build tool (run as a single-file Java program with sqlite-jdbc on the class path): copies src/main/assets into
 * the merged assets folder and builds each database asset NAME.db from the SQL text src/main/db/NAME.sql, so that
 * no binary database is kept in the repository.
 * Usage: java -cp sqlite-jdbc.jar MergeAssets.java ASSETS_DIR SQL_DIR OUT_DIR
 */
public class MergeAssets {
    public static void main(String[] args) throws Exception {
        Path assets = Paths.get(args[0]), sqlDir = Paths.get(args[1]), out = Paths.get(args[2]);
        Files.createDirectories(out);
        if (Files.isDirectory(assets)) {
            try (Stream<Path> files = Files.walk(assets)) {
                for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path target = out.resolve(assets.relativize(p).toString());
                    Files.createDirectories(target.getParent());
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        if (!Files.isDirectory(sqlDir)) return;
        try (Stream<Path> files = Files.list(sqlDir)) {
            for (Path sql : files.filter(p -> p.toString().endsWith(".sql")).sorted().collect(Collectors.toList())) {
                Path db = out.resolve(sql.getFileName().toString().replaceAll("\\.sql$", ".db"));
                Files.deleteIfExists(db);
                try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement st = c.createStatement()) {
                    c.setAutoCommit(false);
                    for (String statement : split(new String(Files.readAllBytes(sql), StandardCharsets.UTF_8))) st.execute(statement);
                    c.commit();
                }
            }
        }
    }

    /** Splits a script at the `;` that ends a line, keeping CREATE TRIGGER … END; blocks whole. */
    static List<String> split(String script) {
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean trigger = false;
        for (String line : script.split("\n")) {
            String t = line.trim();
            if (current.length() == 0 && (t.isEmpty() || t.startsWith("--"))) continue;
            if (current.length() == 0) trigger = t.toUpperCase().matches("CREATE\\s+(TEMP\\s+)?TRIGGER.*");
            current.append(line).append('\n');
            if (t.endsWith(";") && (!trigger || t.toUpperCase().matches("END\\s*;")
                    || current.length() == line.length() + 1 && t.toUpperCase().matches(".*\\bEND\\s*;"))) {
                statements.add(current.toString());
                current.setLength(0);
            }
        }
        if (current.toString().trim().length() > 0) statements.add(current.toString());
        return statements;
    }
}
