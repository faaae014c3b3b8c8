/*
 * Screen that lists the extra services passed in its arguments, lets the user toggle each one, and
 * hands the selected ones to a callback. newInstance stores the list in the arguments bundle, and
 * initListeners copies it into the ItemList that MultiTypeAdapter displays. initViews registers
 * ExtraServiceAdapter for that type; its clicks flip isSelected in place. The save button filters
 * the same list and passes the selected services to onSelectServicesDone.
 */
package vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseFragment
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

class SelectExtendServicesFragment : BaseFragment() {

    companion object {

        private const val KEY_EXTRA_SERVICES = "KEY_EXTRA_SERVICES"

        fun newInstance(services: List<ServiceExtend.ExtraService>): SelectExtendServicesFragment {
            val fragment = SelectExtendServicesFragment()

            val args = bundleOf(
                KEY_EXTRA_SERVICES to services
            )
            fragment.arguments = args

            return fragment
        }
    }

    private var onSelectServicesDone: (List<ServiceExtend.ExtraService>) -> Unit
        = EmptyServicesListAction

    /**
     * Holds the services shown by the adapter and read by deliverSelectedServices. Toggles change
     * these same objects, so the saved list reflects every toggle.
     */
    private val services = ItemList()

    private val adapter = MultiTypeAdapter(services)

    private fun closeFragment() {
        try {
            activity?.supportFragmentManager?.popBackStack()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private fun deliverSelectedServices() {
        // Only ExtraService entries with isSelected true are passed, in list order; when nothing
        // is selected, an empty list is passed.
        onSelectServicesDone(
            services.filterIsInstance<ServiceExtend.ExtraService>()
                .filter { service -> service.isSelected }
        )
    }

    //region LISTENER
    fun setOnSelectServicesDone(onSelectServicesDone: (List<ServiceExtend.ExtraService>) -> Unit) {
        this.onSelectServicesDone = onSelectServicesDone
        closeFragment()
    }
    //endregion

    override fun getLayoutResId(): Int = R.layout.fragment_select_extend_services

    override fun initViews() {
        requireView().findViewById<MSToolBarView>(ViewIds.toolbar).setLeftIconClickListener {
            closeFragment()
        }

        adapter.register(ServiceExtend.ExtraService::class.java,
            ExtraServiceAdapter { service, position ->
                (services[position] as? ServiceExtend.ExtraService)?.isSelected =
                    !service.isSelected
                adapter.notifyItemChanged(position)
            })
        requireView().findViewById<RecyclerView>(ViewIds.rcvExtendServices).adapter = adapter

        requireView().findViewById<TextView>(ViewIds.tvSave).setOnClickListener {
            deliverSelectedServices()
        }
    }

    override fun initListeners() {
        arguments?.getParcelableArrayList<ServiceExtend.ExtraService>(KEY_EXTRA_SERVICES)
            ?.let { services ->
                this.services.clear()
                this.services.addAll(services)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
