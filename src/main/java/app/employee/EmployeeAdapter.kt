/*
 * Shows a fixed list of employees as rows with code and name. A tapped row's employee goes to the
 * given EmployeeClickListener.
 */
package app.employee

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.Employee

class EmployeeAdapter(
    private val employees: List<Employee>,
    private val listener: EmployeeClickListener
) : RecyclerView.Adapter<EmployeeAdapter.EmployeeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmployeeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_employee, parent, false)
        return EmployeeViewHolder(view)
    }

    override fun onBindViewHolder(holder: EmployeeViewHolder, position: Int) {
        holder.codeView.text = employees[position].employeeCode
        holder.nameView.text = employees[position].employeeName
        // The handler indexes the list with the position captured at bind time, not the holder's
        // current position.
        holder.itemView.setOnClickListener {
            listener.onEmployeeClick(employees[position])
        }
    }

    override fun getItemCount(): Int = employees.size

    /**
     * Both text views are looked up once when the holder is created, so binding only sets text.
     */
    class EmployeeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val codeView: TextView = view.findViewById(R.id.tvCode)
        val nameView: TextView = view.findViewById(R.id.tvName)
    }
}
