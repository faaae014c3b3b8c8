/*
 * Shows employees in a RecyclerView, one row per employee with the name and working-status title,
 * and reports taps to the caller. The base adapter calls createViewHolder to inflate a row and
 * bindViewHolder to fill it. Each holder keeps the employee it last bound, so its click listener
 * can pass that employee to onItemClick.
 */
package app.chooseemployee

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.enums.WorkingStatus

class EmployeeAdapter(val onItemClick: (Employee) -> Unit) : BaseRecyclerAdapter<Employee, EmployeeAdapter.EmployeeViewHolder>() {

    override fun bindViewHolder(holder: EmployeeViewHolder, item: Employee) {
        holder.bind(item)
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): EmployeeViewHolder {
        val view = layoutInflater.inflate(R.layout.item_sales_employee, parent, false)
        return EmployeeViewHolder(view)
    }

    inner class EmployeeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var employee: Employee? = null

        init {
            view.setOnClickListener {
                // A holder that has not been bound yet has a null employee, so a tap on it does
                // nothing.
                employee?.let(onItemClick)
            }
        }

        fun bind(item: Employee) {
            try {
                // The employee is stored before the text views are filled, so taps still report it
                // even if filling them fails.
                this.employee = item
                itemView.findViewById<TextView>(ViewIds.tvEmployeeName).text = item.employeeName
                itemView.findViewById<TextView>(ViewIds.tvWorkingStatus).text =
                    WorkingStatus.fromValue(item.workingStatus).getTitle()
            } catch (e: Exception) {
                // Any exception while filling the row is logged rather than thrown, which can
                // leave the row partly filled.
                ExceptionLogger.logException(e)
            }
        }

    }

}
