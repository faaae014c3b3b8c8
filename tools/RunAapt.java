import java.io.File;
import java.nio.file.*;
import java.util.*;

/**
 * Build tool (run as a single-file Java program): runs Debian's aapt v1 over the app's res/ and the unpacked AAR
 * res folders, writing R.java for the app, for vn.com.cyretro.ismaclibrary and for every library package with
 * resources, and the resource package that Robolectric loads.
 * Usage: java RunAapt.java MANIFEST APP_RES AAR_RES_DIR ASSETS FRAMEWORK_APK GEN_DIR AP_OUT
 */
public class RunAapt {
    public static void main(String[] a) throws Exception {
        Path aarRes = Paths.get(a[2]);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", a[0], "-I", a[4], "-J", a[5], "-F", a[6], "-A", a[3]));
        if (new File(a[1]).isDirectory()) { cmd.add("-S"); cmd.add(a[1]); }
        for (String dir : Files.readAllLines(aarRes.resolve("dirs.txt"))) {
            if (!dir.isBlank()) { cmd.add("-S"); cmd.add(dir); }
        }
        String packages = new String(Files.readAllBytes(aarRes.resolve("packages.txt"))).trim();
        cmd.add("--extra-packages");
        cmd.add((packages.isEmpty() ? "" : packages + ":") + "vn.com.cyretro.ismaclibrary");
        Files.createDirectories(Paths.get(a[5]));
        Files.createDirectories(Paths.get(a[6]).getParent());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) System.exit(rc);
    }
}
