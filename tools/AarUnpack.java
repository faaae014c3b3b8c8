import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build tool (run as a single-file Java program): unpacks the AARs that Maven copied.
 * Each AAR's classes.jar and libs/*.jar go into one classes folder; its res/ goes into resOut/NAME/res, with the
 * three rewrites that Debian's aapt v1 needs, and resOut/packages.txt / dirs.txt list the library packages and
 * res folders for the app's aapt step.
 * Usage: java AarUnpack.java AAR_DIR CLASSES_OUT RES_OUT
 */
public class AarUnpack {
    public static void main(String[] args) throws Exception {
        Path aars = Paths.get(args[0]), classes = Paths.get(args[1]), resOut = Paths.get(args[2]);
        Files.createDirectories(classes);
        Files.createDirectories(resOut);
        List<String> packages = new ArrayList<>(), dirs = new ArrayList<>();
        File[] files = aars.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        Arrays.sort(files);
        for (File aar : files) {
            String name = aar.getName().replace(".aar", "");
            boolean hasRes = false;
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        hasRes = true;
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.endsWith(".xml")) data = rewrite(n, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Path out = resOut.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        Files.write(out, data);
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
            if (hasRes) {
                dirs.add(resOut.resolve(name).resolve("res").toString());
                if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
            }
        }
        Files.write(resOut.resolve("packages.txt"), String.join(":", packages).getBytes(StandardCharsets.UTF_8));
        Files.write(resOut.resolve("dirs.txt"), String.join("\n", dirs).getBytes(StandardCharsets.UTF_8));
    }

    /** aapt v1 reads neither `<id name>` nor an android: attr re-declared with a format, nor a forward `@id/`. */
    static String rewrite(String path, String xml) {
        if (path.startsWith("res/values")) {
            xml = xml.replaceAll("<id name=", "<item type=\"id\" name=");
            Matcher m = Pattern.compile("<attr([^>]*?)name=\"android:[^\"]+\"([^>]*?)/?>").matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll(" format=\"[^\"]*\"", "")));
            m.appendTail(sb);
            xml = sb.toString();
        } else if (path.startsWith("res/layout")) {
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
