/*
 * Shows the components of one combo item in a fragment and hands the user's result back to the
 * caller. onCreate inflates the layout and then calls setupContent. setupContent reads an
 * InventoryItem and a view-by-attribute flag from the launching Intent, shows the combo name and
 * builds a ComboComponentFragment. When that fragment fires its resultCallback, the activity
 * serializes the wrapper to JSON with Gson, stores it under "ORDER_DETAIL_RESULT", sets RESULT_OK
 * and finishes.
 */
package vn.com.cyretro.mshopsalephone.view.sale.comboconsultant

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component.ComboComponentFragment
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class ComboDetailActivity : AppCompatActivity() {

    private val inventoryItemArgKey = "ARG_INVENTORY_ITEM"
    private val viewByAttributeKey = "VIEW_BY_ATTRIBUTE"

    private fun setupContent() {
        try {
            findViewById<ImageView>(ViewIds.imgBack).setOnClickListener { finish() }

            // The safe cast yields null when the extra is missing or is not an InventoryItem; then
            // no fragment is built, and the screen shows only the back button and an empty title.
            val inventoryItem = intent.getParcelableExtra<Parcelable>(inventoryItemArgKey) as? InventoryItem
            // Defaults to false when the caller did not pass the flag.
            val viewByAttribute = intent.getBooleanExtra(viewByAttributeKey, false)

            findViewById<TextView>(ViewIds.tvComboName).text = inventoryItem?.inventoryItemName
            val fragment = inventoryItem?.let {
                // newInstance may return null, and showFragment ignores a null fragment.
                ComboComponentFragment.newInstance(inventoryItem, viewByAttribute)?.apply {
                    // Setup callback for result
                    resultCallback = { wrapper ->
                        val resultIntent = Intent().apply {
                            this@ComboDetailActivity.setResult(Activity.RESULT_OK, this)
                        }

                        // Convert wrapper to JSON string
                        val gson = GsonHelper.getGson()
                        val json = gson.toJson(wrapper)
                        resultIntent.putExtra("ORDER_DETAIL_RESULT", json)
                        this@ComboDetailActivity.finish()
                    }
                }
            }
            showFragment(fragment)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Replaces whatever is in R.id.container and tags the fragment with its class simple name,
     * using enter, exit and back animations. Exceptions from the transaction are logged, not
     * rethrown.
     */
    private fun showFragment(frag: Fragment?) {
        if (frag != null) {
            try {
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        R.anim.fragment_in,
                        R.anim.fragment_out,
                        R.anim.fragment_back_in,
                        R.anim.fragment_back_out
                    ).replace(R.id.container, frag, frag.javaClass.simpleName)
                }.commit()
            } catch (e: Exception) {
                MISACommon.logException(e)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_combo_detail)
        setupContent()
    }
}
