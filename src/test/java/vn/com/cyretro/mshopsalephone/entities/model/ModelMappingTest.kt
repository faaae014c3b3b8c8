/*
 * Checks how the model classes map to other forms: a Parcel round trip for Customer, Gson names
 * taken from the table's columns, and the @ColumnMapping name a cursor needs. It also checks that
 * GsonHelper keeps a Date's instant across a daylight-saving change. A final test applies a
 * promotion line to an SAInvoiceDetail and then removes it.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.database.sqlite.SQLiteDatabase
import android.os.Parcel
import app.data.procedure.ColumnMapping
import com.google.gson.Gson
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * The new models keep the table's column names for the database and the server while callers read
 * camelCase properties.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ModelMappingTest {

    @Test
    fun customerSurvivesAParcel() {
        val customer = Customer().apply {
            customerID = "C1"
            customerName = "An"
            gender = 1
            birthday = Date(86_400_000L)
            inactive = true
            memberLevelName = "Gold"
        }
        // The parcel is rewound before reading, because reading starts at the current data
        // position; tel is never set, so it must come back null.
        val parcel = Parcel.obtain()
        customer.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Customer.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals("C1", copy.customerID)
        assertEquals("An", copy.customerName)
        assertEquals(1, copy.gender)
        assertEquals(Date(86_400_000L), copy.birthday)
        assertTrue(copy.inactive)
        assertEquals("Gold", copy.memberLevelName)
        assertNull(copy.tel)
    }

    @Test
    fun gsonUsesTheColumnNames() {
        val json = Gson().toJson(Customer().apply { customerID = "C1" })
        assertTrue(json, json.contains("\"CustomerID\":\"C1\""))

        val detail = Gson().fromJson("{\"SKUCode\":\"A1\",\"RateConvert\":2.0}", SAInvoiceDetail::class.java)
        assertEquals("A1", detail.skuCode)
        // skuCode and sKUCode both read the value taken from SKUCode, and RateConvert fills
        // convertRate, so a JSON name need not match its property name.
        assertEquals("A1", detail.sKUCode)
        assertEquals(2.0, detail.convertRate, 0.0)
    }

    /** In a zone with summer time, a winter date and a summer date keep their moment through the app's JSON. */
    @Test
    fun datesKeepTheirMomentAcrossAClockChange() {
        val zone = TimeZone.getDefault()
        // This changes the default zone for the whole JVM, so the finally block restores it even
        // if an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            // Each date goes through toJson and back, and must equal the original, since Date
            // equality compares millisecond instants.
            for (date in listOf(Date(1_704_103_200_000L), Date(1_719_828_000_000L))) {
                assertEquals(date, GsonHelper.gson.fromJson(GsonHelper.gson.toJson(date), Date::class.java))
            }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun columnsAreFoundOnlyByTheirOwnName() {
        // A null path gives an in-memory database, so nothing is left on disk.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE Customer (CustomerID TEXT, CustomerName TEXT)")
        db.execSQL("INSERT INTO Customer VALUES ('C1', 'An')")
        db.rawQuery("SELECT * FROM Customer", null).use { cursor ->
            // SQLiteCursor matches column names exactly, hence @ColumnMapping on every property.
            assertEquals(-1, cursor.getColumnIndex("customerID"))
            // Reads the annotation on the property's backing field; its columnName is the exact
            // name the cursor knows, found at index 0.
            val mapping = Customer::class.java.getDeclaredField("customerID").getAnnotation(ColumnMapping::class.java)
            assertEquals(0, cursor.getColumnIndex(mapping!!.columnName))
        }
        db.close()
    }

    @Test
    fun detailTakesARateFromThePromotionLine() {
        val detail = SAInvoiceDetail().apply {
            unitPrice = 50_000.0
            quantity = 2.0
        }
        val promotion = Promotion().apply {
            promotionID = "P1"
            promotionName = " Sale "
            promotionType = 2
        }
        // 10% of 50,000 × 2 = 100,000 gives the 10,000 discount, and the promotion's name is
        // stored without its surrounding spaces.
        val applied = detail.updatePromotion(PromotionDetail(discountRate = 10.0, promotion = promotion), 0.0)

        assertTrue(applied)
        assertEquals("P1", detail.promotionID)
        assertEquals("Sale", detail.promotionName)
        assertEquals(10_000.0, detail.discountAmount!!, 0.001)
        assertTrue(detail.hasApplyPromotion())

        // After removePromotion the line no longer reports a promotion, and updatePromotion with
        // null returns false.
        detail.removePromotion()
        assertFalse(detail.hasApplyPromotion())
        assertFalse(detail.updatePromotion(null, 0.0))
    }
}
