/*
 * Adapts a Kotlin lambda to RadioGroup.OnCheckedChangeListener, passing the group and checked id
 * straight through.
 */
package app.enummap.pickupdropoff

import android.widget.RadioGroup

internal class CheckedChangeListener(private val callback: (RadioGroup, Int) -> Unit) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        callback.invoke(group, checkedId)
    }

}
