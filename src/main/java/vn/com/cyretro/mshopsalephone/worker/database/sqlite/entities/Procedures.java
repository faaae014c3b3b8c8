/*
 * Wrapper around a list of Procedure objects that keeps and returns the caller's list reference
 * without copying.
 */
package vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities;

import java.util.List;

public class Procedures {
    /**
     * Null until setProcedures runs.
     */
    private List<Procedure> Procedures;

    public List<vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.Procedure> getProcedures() {
        return Procedures;
    }

    public void setProcedures(List<vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.Procedure> procedures) {
        Procedures = procedures;
    }
}
