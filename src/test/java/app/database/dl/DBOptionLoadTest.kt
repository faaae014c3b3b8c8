package app.database.dl

import app.database.repository.DBOptionRepository
import app.db.base.DatabaseManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.base.DBOptionBase
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.DBOption
import vn.com.cyretro.mshopsalephone.entities.other.DBOptionValue
import vn.com.cyretro.mshopsalephone.view.main.MainRepositoryImpl

/**
 * The store's options, as a sync stores them, load back with their ids and values, so unit convert,
 * lots and serials follow them (lots and serials for the current branch only).
 */
@RunWith(RobolectricTestRunner::class)
class DBOptionLoadTest {

    private fun option(id: String, value: String, branch: String? = null) = DBOptionBase().apply {
        dbOptionID = "$id-$branch"; optionID = id; optionValue = value; branchID = branch
    }

    /** Tests in a run share one database: the options go, so no later test runs under them. */
    @After
    fun leaveNoOptions() {
        DatabaseManager.getInstance().database.delete("DBOption", "OptionID IN (?, ?, ?)",
            arrayOf("IsUseUnitConvert", "IsUseLotNo", "IsUseSerial"))
        AppSession.resetSession()
    }

    @Test
    fun theStoredOptionsDriveUnitConvertLotsAndSerials() {
        DBOptionRepository.instance.saveAll(listOf(
            option("IsUseUnitConvert", "true"),
            option("IsUseLotNo", "true", "b1"),
            option("IsUseSerial", "true", "b2")
        ))
        AppSession.branch = Branch(branchID = "b1")

        val loaded = DBOptionDL.getInstance().getAllDBOptions().associate { it.optionID to it.optionValue }
        assertEquals("true", loaded["IsUseUnitConvert"])

        val options = MainRepositoryImpl().getDBOptionValue()
        assertTrue(options.isUseUnitConvert)
        assertTrue(options.isUseLotNo)
        // Serials are on for another branch only.
        assertFalse(options.isUseSerial)
    }

    /** The option that lets cashiers see the sale amount in the cash drawer shows it when on and hides it when off. */
    @Test
    fun theCashDrawerAmountOptionIsReadAsItsName() {
        fun read(value: String) = DBOptionValue.getDBOptionValueFromListDBOption(listOf(DBOption().apply {
            optionID = "IsAllowCasherViewSaleAmountInCashDrawer"; optionValue = value
        }))
        assertTrue(read("true").isAllowCasherViewSaleAmountInCashDrawer)
        assertFalse(read("true").isNotAllowCasherViewSaleAmountInCashDrawer)
        assertTrue(read("false").isNotAllowCasherViewSaleAmountInCashDrawer)
    }
}
