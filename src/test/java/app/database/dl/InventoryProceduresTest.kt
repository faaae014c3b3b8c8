/*
 * Fills the shared database before each test with units u1 and u2, seven items, two combo details
 * for "set", two unit conversions for "shirt" and two rows of price policy "pp". Each test then
 * calls one data-layer query and checks the rows it maps back against that fixture. leaveNoRows
 * deletes, by primary key, exactly the ids inserted by the setup and by the order test, so later
 * tests start without them. Every expected value below is traced from the fixture rows.
 */
package app.database.dl

import app.database.repository.InventoryItemCache
import app.database.repository.InventoryItemDetailCache
import app.database.repository.SAOrderCache
import app.database.repository.UnitConvertRepository
import app.database.repository.UnitRepository
import app.db.base.DatabaseManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.com.cyretro.mshopsalephone.entities.base.InventoryItemBase
import vn.com.cyretro.mshopsalephone.entities.base.InventoryItemDetailBase
import vn.com.cyretro.mshopsalephone.entities.base.PricePolicyDetailBase
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderBase
import vn.com.cyretro.mshopsalephone.entities.base.UnitBase
import vn.com.cyretro.mshopsalephone.entities.base.UnitConvertBase
import vn.com.cyretro.mshopsalephone.enums.CouponScope
import vn.com.cyretro.mshopsalephone.worker.database.repository.PricePolicyDetailDB

/**
 * The item, unit and order procedures return what their callers read and take what they pass: a
 * variant parent's children count and sale unit, a category with its sub-categories, a parent's
 * children, a combo's components, a second unit's price under the price policy, and the
 * consultant order count of its own source.
 */
@RunWith(RobolectricTestRunner::class)
class InventoryProceduresTest {

    /**
     * Every item sells in unit u1, is active, is named after its id and costs 100 unless a price
     * is given.
     */
    private fun item(id: String, category: String, parent: String? = null, price: Double = 100.0) =
        InventoryItemBase().apply {
            inventoryItemID = id; inventoryItemName = id; inventoryItemCategoryID = category; parentID = parent
            unitID = "u1"; unitPrice = price; inactive = false
        }

    @Before
    fun store() {
        UnitRepository.getInstance().saveAll(listOf(
            UnitBase().apply { unitID = "u1"; unitName = "Piece" },
            UnitBase().apply { unitID = "u2"; unitName = "Box" }))
        InventoryItemCache.getInstance().saveAll(listOf(
            item("shirt", "k1"), item("shirt-s", "k9", "shirt"), item("shirt-m", "k9", "shirt", 120.0),
            item("hat", "k2"), item("sock", "k3"), item("set", "k9"), item("cap", "k9")))
        // set has two parts: hat with componentID 1 and cap with componentID 2.
        InventoryItemDetailCache.getInstance().saveAll(listOf(
            InventoryItemDetailBase().apply { inventoryItemDetailID = "d1"; parentID = "set"; childID = "hat"; componentID = 1; quantity = 1.0 },
            InventoryItemDetailBase().apply { inventoryItemDetailID = "d2"; parentID = "set"; childID = "cap"; componentID = 2; quantity = 1.0 }))
        // shirt sells in u1 as its base unit at rate 1 for 100, and in u2 at rate 12 for 1100.
        UnitConvertRepository.getInstance().saveAll(listOf(
            UnitConvertBase().apply { unitConvertID = "c1"; inventoryItemID = "shirt"; unitID = "u1"; convertRate = 1.0; isBaseUnit = true; salePrice = 100.0 },
            UnitConvertBase().apply { unitConvertID = "c2"; inventoryItemID = "shirt"; unitID = "u2"; convertRate = 12.0; salePrice = 1100.0; sortOrder = 1 }))
        // Policy pp prices shirt-s in u1 at 90 and shirt in u2 at 1000. There is no pp row for
        // shirt in u1 or for shirt-m.
        PricePolicyDetailDB.getInstance().saveAll(listOf(
            PricePolicyDetailBase().apply { pricePolicyDetailID = "p1"; pricePolicyID = "pp"; inventoryItemID = "shirt-s"; unitID = "u1"; newPrice = 90.0 },
            PricePolicyDetailBase().apply { pricePolicyDetailID = "p2"; pricePolicyID = "pp"; inventoryItemID = "shirt"; unitID = "u2"; newPrice = 1000.0 }))
    }

    /** Tests in a run share one database: this store's rows go, so no later test sees them. */
    @After
    fun leaveNoRows() {
        val db = DatabaseManager.getInstance().database
        db.delete("Unit", "UnitID IN (?, ?)", arrayOf("u1", "u2"))
        db.delete("InventoryItem", "InventoryItemID IN (?, ?, ?, ?, ?, ?, ?)",
            arrayOf("shirt", "shirt-s", "shirt-m", "hat", "sock", "set", "cap"))
        db.delete("InventoryItemDetail", "InventoryItemDetailID IN (?, ?)", arrayOf("d1", "d2"))
        db.delete("UnitConvert", "UnitConvertID IN (?, ?)", arrayOf("c1", "c2"))
        db.delete("PricePolicyDetail", "PricePolicyDetailID IN (?, ?)", arrayOf("p1", "p2"))
        // o1 and o2 are saved only by the order test, so after the other tests this delete matches
        // no rows.
        db.delete("SAOrder", "OrderID IN (?, ?)", arrayOf("o1", "o2"))
    }

    @Test
    fun theSaleHomeListsParentsWithTheirChildCountAndSaleUnitUnderACategoryTree() {
        // With categories "k1;k2" the list holds shirt (k1) and hat (k2), but neither sock (k3)
        // nor any k9 item.
        val items = InventoryItemDL().getConsultantInventoryItemsByPricePolicy(20, 0, null, "k1;k2", 1, -1,
            "pp", CouponScope.ALL, 0)

        assertEquals(listOf("hat", "shirt"), items.map { it.inventoryItemID })
        val shirt = items.first { it.inventoryItemID == "shirt" }
        // Counts the two items whose parentID is shirt: shirt-s and shirt-m.
        assertEquals(2, shirt.childCount)
        // The sale unit is u1, the base unit of c1, so its name reads Piece from the Unit table.
        assertEquals("u1", shirt.saleUnitID)
        assertEquals("Piece", shirt.saleUnitName)
        // The rate 1.0 comes from c1, and "!!" fails the test if no rate was mapped.
        assertEquals(1.0, shirt.convertRate!!, 0.0)
        // The policy prices the box, not the piece the list sells.
        assertEquals(100.0, shirt.salePrice!!, 0.0)
    }

    @Test
    fun aParentsChildrenComeWithThePolicyPrice() {
        // Under pp, shirt-s takes its policy price of 90, while shirt-m has no policy row and
        // keeps its own price of 120. shirt-m comes first.
        val children = InventoryItemDL.instance.getPricePolicyInventoryItems("shirt", "pp", CouponScope.ALL)

        assertEquals(listOf("shirt-m" to 120.0, "shirt-s" to 90.0), children.map { it.inventoryItemID to it.salePrice })
        assertEquals("u1", children[0].saleUnitID)
    }

    @Test
    fun aCombosPartsKeepTheirComponents() {
        val parts = InventoryItemDL().getInventoryItemsByCombo("set")

        // Each part carries the componentID of its detail row: hat 1 from d1 and cap 2 from d2.
        assertEquals(listOf("hat" to 1, "cap" to 2), parts.map { it.inventoryItemID to it.componentID })
    }

    @Test
    fun aSecondUnitIsPricedUnderTheInvoicesPolicy() {
        val units = UnitConvertDL.getInstance().findUnitConverts("shirt", "pp")

        // u1 has no pp row and reads 100, which is both c1's salePrice and shirt's unitPrice. u2
        // reads 1000 from p2 instead of its own salePrice of 1100.
        assertEquals(listOf("u1" to 100.0, "u2" to 1000.0), units.map { it.unitID to it.newPrice })
        assertEquals("Box", units[1].unitName)
    }

    @Test
    fun theConsultantOrderCountCountsItsOwnSource() {
        // The two orders differ only in source type (3 and 2) and amount. Both have status 0.
        SAOrderCache.getInstance().saveAll(listOf(
            SAOrderBase().apply { orderID = "o1"; orderSourceType = 3; orderStatus = 0; totalAmount = 10.0 },
            SAOrderBase().apply { orderID = "o2"; orderSourceType = 2; orderStatus = 0; totalAmount = 20.0 }))

        // The total counts only o1, giving quantity 1 and amount 10, so the order with source type
        // 2 is left out.
        val total = OrderDal.getTotalOrderInfo("")

        assertEquals(1.0, total.totalQuantity, 0.0)
        assertEquals(10.0, total.totalAmount, 0.0)
    }
}
