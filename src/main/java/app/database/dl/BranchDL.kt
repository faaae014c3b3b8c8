/*
 * Keeps the branch list as JSON in MISACache under one key and reads the default branch from the
 * database. A lazily created shared instance serves all callers.
 */
package app.database.dl

import com.github.salomonbrys.kotson.fromJson
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

class BranchDL private constructor() : BaseDL() {
    fun findBranch(branchId: String?): Branch? {
        // Scans the cached list on every call and matches ids without regard to case; no match
        // gives null.
        return allBranches.firstOrNull { it.branchID.equals(branchId, ignoreCase = true) }
    }

    val allBranches: List<Branch>
        get() {
            // Parsed anew on each read. A missing or empty cache string yields an empty list,
            // never null.
            val json = MISACache.getInstance().getString("CACHE_ALL_BRANCH", null)
            val branches: List<Branch>? = if (!json.isNullOrEmpty()) {
                GsonHelper.gson.fromJson<List<Branch>>(json)
            } else {
                null
            }
            return branches ?: emptyList()
        }

    val defaultBranch: Branch?
        get() = getBaseDao()
            .query(
                "dbo.Proc_SelectBranch", ArrayList<String>(), Branch::class.java
            )
            .firstOrNull()

    fun saveBranches(branches: List<Branch>) {
        MISACache.getInstance().putObject("CACHE_ALL_BRANCH", branches)
    }

    companion object {
        private var instance: BranchDL? = null
        fun getInstance(): BranchDL {
            if (instance == null) {
                instance = BranchDL()
            }
            return instance!!
        }
    }
}
