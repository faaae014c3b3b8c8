/*
 * Adapts a Kotlin lambda to RadioGroup.OnCheckedChangeListener, passing each group and checked id
 * on unchanged.
 */
package app.checkout.delivery.ui

import android.widget.RadioGroup

internal class RadioCheckListener(private val callback: (group: RadioGroup, checkedId: Int) -> Unit) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        callback(group, checkedId)
    }
}
