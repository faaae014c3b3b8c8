/*
 * Mutable holder pairing an int version number with a list of script strings; the setter keeps the
 * caller's list itself rather than a copy.
 */
package vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities;

import java.util.List;

public class DBVersion {
    private List<String> Scripts;

    private int Version;

    public List<String> getScripts() {
        return Scripts;
    }

    public int getVersion() {
        return Version;
    }

    public void setScripts(List<String> scripts) {
        Scripts = scripts;
    }

    public void setVersion(int version) {
        Version = version;
    }
}
