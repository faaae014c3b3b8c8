/*
 * Starts the MSEN client at most once per stop cycle. A flag shared by all instances gates
 * activate, and the onStop of any observer that is registered re-arms it.
 */
package vn.com.cyretro.mshopsalephone.app

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import msen.MSENClient

class MSENManager: DefaultLifecycleObserver{

    companion object {

        private var pending = true

        fun activate(activity: FragmentActivity) {
            if (!pending) return
            MSENClient.instance.start(activity, getActivationCode(), false)
            // The flag is cleared only after start returns, so if start throws, activation stays
            // pending and the next call retries.
            pending = false
        }

        private fun getActivationCode(): String {
            return "YOUR_APP_CODE"
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        pending = true
    }
}
