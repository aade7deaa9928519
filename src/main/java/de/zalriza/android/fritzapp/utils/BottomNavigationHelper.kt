package de.zalriza.android.fritzapp.utils

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import d.L_2
import de.zalriza.android.fritzapp.MainActivity
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.logger.FileLogger
import k2.F_2
import k2.f0_2
import k2.l0_2

object BottomNavigationHelper {

    fun addBackPressedCallback(
        activity: AppCompatActivity,
        navController: F_2,
        bottomNavigationView: BottomNavigationView? = null
    ) {
        activity.x().d(activity, object : L_2(true) {
            override fun d() {
                val backPressTakenCareOf = navController.K()
                if (!backPressTakenCareOf) {
                    activity.finish()
                } else {
                    // Ensure the current selection is set to the proper top level, since that does not happen
                    // by itself when nav stack is popped using back button.
                    bottomNavigationView?.let {
                        // This falls back to the calls tab when either s() call yields null.
                        val currentNodeId = navController.s()?.s() ?: R.id.navigation_calls
                        it.setSelectedItemId(currentNodeId)
                    }

                }
            }
        })
    }

    fun setupBottomNavigation(bottomNavigationView: BottomNavigationView, navController: F_2) {
        // This uses the same fallback to the calls tab when no node is available, so a selection
        // is always set.
        bottomNavigationView.setSelectedItemId(
            navController.s()?.s() ?: R.id.navigation_calls
        )

        // Reselecting the current tab only logs. It never navigates or resets the stack.
        bottomNavigationView.setOnItemReselectedListener {
            onNavItemReselected(it)
        }

        bottomNavigationView.setOnItemSelectedListener {
            onNavItemSelected(navController, it)
        }
    }

    private fun onNavItemReselected(currentItem: MenuItem) {
        logNavItemChange(currentItem, false)
    }

    private fun onNavItemSelected(navController: F_2, currentItem: MenuItem): Boolean {
        logNavItemChange(currentItem)
        return handleNavItemSelection(currentItem, navController)
    }

    private fun handleNavItemSelection(item: MenuItem, navController: F_2): Boolean {
        val builder = l0_2
            .a_2()
            .d(true)
            .l(true)

        // Some navigation items - not all - have a navigation component parent,
        // in which case we want to use special animatons like slide left/right to show the parent-child relationship.
        // If no component is available, set the default animation.
        if (navController.s()!!.x()!!.M(item.itemId) is k2.d_2.b_2) {
            builder.b(R.anim.slide_in_right)
                .c(R.anim.slide_out_right)
                .e(R.anim.slide_in_left)
                .f(R.anim.slide_out_left)
        } else {
            builder.b(R.animator.nav_default_enter_anim)
                .c(R.animator.nav_default_exit_anim)
                .e(R.animator.nav_default_pop_enter_anim)
                .f(R.animator.nav_default_pop_exit_anim)
        }

        // Do not clear the backstack for child elements. Child items are recognized by
        // the menu category bits set in their order.
        if (0 == item.order and 0x30000) {
            builder.k(f0_2.y.d(navController.u()).s(), false)
        }

        try {
            // An id that cannot be reached from the current destination throws
            // IllegalArgumentException, which is caught below.
            navController.H(item.itemId, null, builder.a())
            return true
        } catch (iae: IllegalArgumentException) {
            // ignore unknown menu items, don't navigate anywhere
            FileLogger.logInfoWithThrowable(
                MainActivity.tag,
                "Ignoring onNavDestinationSelected for MenuItem $item as it cannot be found from the current destination ${navController.s()}",
                iae
            )
            // Returning false from the selection listener leaves the previously selected tab
            // highlighted.
            return false
        }
    }

    private fun logNavItemChange(item: MenuItem, isSwitch: Boolean = true) {
        FileLogger.logDebug(MainActivity.tag, "${if (isSwitch) "Switching to" else "Staying on"} nav item $item")
    }

}
