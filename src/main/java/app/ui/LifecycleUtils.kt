/*
 * Connects an Activity to lifecycle reporting: one method forwards an event to the activity's
 * lifecycle, the other installs the reporting hooks.
 */
package app.ui

import android.app.Activity
import android.app.FragmentManager
import android.os.Build

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.O8u3007oO8u300788

object LifecycleUtils {
    fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
        // An activity that isn't a LifecycleOwner, or whose lifecycle is another type, is skipped
        // without any error.
        if (activity is LifecycleOwner) {
            val lifecycle = (activity as LifecycleOwner).lifecycle
            if (lifecycle is O8u3007oO8u300788) {
                lifecycle.`〇oO`(event)
            }
        }
    }

    fun registerReportFragment(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            val callback = ReportFragment.LifecycleCallbacks()
            activity.registerActivityLifecycleCallbacks(callback)
        }
        val fragmentManager: FragmentManager = activity.fragmentManager
        // The tag lookup keeps one ReportFragment per activity; executePendingTransactions applies
        // the add at once, so an immediate second call finds it instead of adding another.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction()
                .add(ReportFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
                .commit()
            fragmentManager.executePendingTransactions()
        }
    }
}
