/*
 * Shows a list of PromotionDetail entries passed in through arguments, lets the user check one,
 * and hands it to onDetailSelected on confirm. newInstance stores the list under
 * KEY_PROMOTION_DETAIL, and initListeners reads it back, preselects the first entry and fills
 * items. initViews registers PromotionDetailAdapter on the MultiTypeAdapter. Its click callback
 * updates selectedDetail, and its checker marks the row that matches selectedDetail by
 * promotionDetailID.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.i

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.util.logException
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class ChoosePromotionDetailFragment :
    NavigationFragment<PromotionDetailPresenter>(),
    ChoosePromotionDetailView {

    companion object {
        fun newInstance(promotionDetails: ArrayList<PromotionDetail>): ChoosePromotionDetailFragment {
            return ChoosePromotionDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("KEY_PROMOTION_DETAIL", promotionDetails)
                }
            }
        }
    }

    /**
     * Set by the caller; if it is left null, confirming does nothing.
     */
    var onDetailSelected: ((PromotionDetail) -> Unit)? = null
    private val items = ItemList()
    private val adapter = MultiTypeAdapter(items)

    override fun createPresenter(): PromotionDetailPresenter =
        PromotionDetailPresenterImpl(this, PromotionDetailInteractorImpl())

    override fun getLayoutResId(): Int = R.layout.fragment_choose_promotion_detail

    /**
     * State shared by the row callbacks and the confirm button; rows read it only when they are
     * bound.
     */
    var selectedDetail: PromotionDetail? = null

    override fun initViews() {
        try {
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
                .setLeftIconClickListener { handleBack() }

            requireView().findViewById<TextView>(ViewIds.tvConfirm).setOnClickListener {
                try {
                    // selectedDetail is non-null once a non-empty list has loaded, because the
                    // first entry is preselected.
                    selectedDetail?.let { onDetailSelected?.invoke(it) }
                    ViewUtils.disableForDelay(it)
                } catch (ex: Exception) {
                    ex.logException()
                }
            }

            adapter.register(
                PromotionDetail::class.java,
                PromotionDetailAdapter(
                    { detail ->
                        selectedDetail = detail
                        // All rows are rebound because the checker is read only during bind;
                        // without this the previously chosen row would stay checked. Details with
                        // equal promotionDetailID values show as checked together.
                        adapter.notifyDataSetChanged()
                    },
                    { detail ->
                        selectedDetail?.promotionDetailID == detail.promotionDetailID
                    }
                )
            )

            val layoutManager = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(ViewIds.rcvPromotionDetail).apply {
                this.layoutManager = layoutManager
                setHasFixedSize(true)
                // The label is needed because inside apply the bare name adapter refers to the
                // RecyclerView's own property.
                adapter = this@ChoosePromotionDetailFragment.adapter
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun initListeners() {
        try {
            arguments?.let { bundle ->
                val details = bundle.getParcelableArrayList<PromotionDetail>("KEY_PROMOTION_DETAIL")
                // A missing or empty list shows an error toast and pops the screen instead of
                // showing an empty picker.
                if (details.isNullOrEmpty()) {
                    showToast(ResourceUtils.getString(R.string.common_msg_error), MessageType.ERROR)
                    navigator?.pop()
                    return
                }
                selectedDetail = details.firstOrNull()
                items.addAll(details)
                adapter.notifyDataSetChanged()
            }
        } catch (ex: Exception) {
            ex.logException()
        }
    }
}
