/*
 * Adapts a Kotlin lambda to RadioGroup.OnCheckedChangeListener, passing group and checked id
 * through unchanged.
 */
package app.checkout.delivery.ui

import android.widget.RadioGroup

class PickupCheckedChangeListener(private val listener: (RadioGroup, Int) -> Unit) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        listener(group, checkedId)
    }
}
