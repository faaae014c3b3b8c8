/*
 * Runs under Robolectric and checks each procedure file in the "proc" asset folder against the
 * database and the entity classes. The list of names drops ".proc" from every file found there,
 * and procedure loads one of them by name with ProcedureLoader, keeping the first procedure
 * parsed. The first test opens the database through DatabaseManager before compiling anything, and
 * the second needs no database. Both tests collect every fault before asserting once, so a single
 * run reports all failing procedures.
 */
package app.data.procedure

import app.db.base.DatabaseManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The procedures meet the shipped database and the entities: every statement compiles against the
 * database asset with each @Name it uses listed among its parameters, and every parameter of a
 * Proc_Insert/Proc_Update procedure finds the entity field it is read from.
 */
@RunWith(RobolectricTestRunner::class)
class ProcedureAssetsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * With no files in the folder the list is empty, and both tests pass without checking
     * anything.
     */
    private val names = context.assets.list("proc").orEmpty().map { it.removeSuffix(".proc") }

    private fun procedure(name: String) = ProcedureLoader().loadProcedure(name, context).procedures[0]

    @Test
    fun everyStatementCompilesAgainstTheDatabaseAsset() {
        DatabaseManager.getInstance().openDatabase()
        val db = DatabaseManager.getInstance().database
        val faults = ArrayList<String>()
        for (name in names) {
            val proc = procedure(name)
            val declared = proc.parameters.map { it.name }.toSet()
            // Each statement in a body is checked on its own, and the empty pieces left by a
            // trailing ";" are dropped.
            for (statement in proc.body.split(";").map { it.trim() }.filter { it.isNotEmpty() }) {
                // Parameter names keep their leading "@". A statement using @Phone and @Id when
                // only @Phone is declared gives [@Id].
                val unlisted = Regex("@\\w+").findAll(statement).map { it.value }.filter { it !in declared }.toList()
                if (unlisted.isNotEmpty()) faults.add("$name: $unlisted not among its parameters")
                try {
                    // Each @name becomes "?" so SQLite can compile the statement without values,
                    // which checks its tables and columns. close frees the compiled statement.
                    db.compileStatement(statement.replace(Regex("@\\w+"), "?")).close()
                } catch (e: Exception) {
                    faults.add("$name: ${e.message}")
                }
            }
        }
        assertTrue(faults.joinToString("\n"), faults.isEmpty())
    }

    @Test
    fun everyInsertAndUpdateParameterFindsItsEntityField() {
        val faults = ArrayList<String>()
        for (name in names.filter { it.startsWith("dbo.Proc_Insert") || it.startsWith("dbo.Proc_Update") }) {
            // The prefix is stripped to find the entity class: "dbo.Proc_InsertCustomer" gives
            // "Customer" and the class CustomerBase.
            val entity = name.removePrefix("dbo.Proc_Insert").removePrefix("dbo.Proc_Update")
            val type = try {
                Class.forName("vn.com.cyretro.mshopsalephone.entities.base.${entity}Base")
            } catch (e: ClassNotFoundException) {
                // A procedure with no matching Base class is skipped without a fault.
                continue
            }
            // A parameter matches either a field's ColumnMapping column name or the plain field
            // name. Only fields declared on the class itself are read, not inherited ones.
            val columns = type.declaredFields.map { it.getAnnotation(ColumnMapping::class.java)?.columnName ?: it.name } +
                type.declaredFields.map { it.name }
            // substring(1) drops the "@" before a name is compared with the columns.
            val missing = procedure(name).parameters.map { it.name.substring(1) }.filter { it !in columns }
            if (missing.isNotEmpty()) faults.add("$name: $missing")
        }
        assertTrue(faults.joinToString("\n"), faults.isEmpty())
    }
}
