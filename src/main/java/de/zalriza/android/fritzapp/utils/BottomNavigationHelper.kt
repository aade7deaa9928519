package de.zalriza.android.fritzapp.utils

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import de.zalriza.android.fritzapp.MainActivity
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.logger.FileLogger

object BottomNavigationHelper {

    fun addBackPressedCallback(
        activity: AppCompatActivity,
        navController: NavController,
        bottomNavigationView: BottomNavigationView? = null
    ) {
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (activity.supportActionBar?.collapseActionView() == true) return
                val backPressTakenCareOf = navController.popBackStack()
                if (!backPressTakenCareOf) {
                    activity.finish()
                } else {
                    // Ensure the current selection is set to the proper top level, since that does not happen
                    // by itself when nav stack is popped using back button.
                    bottomNavigationView?.let {
                        // This falls back to the calls tab when either s() call yields null.
                        val currentNodeId = navController.currentDestination?.id ?: R.id.navigation_calls
                        it.setSelectedItemId(currentNodeId)
                    }

                }
            }
        })
    }

    fun setupBottomNavigation(bottomNavigationView: BottomNavigationView, navController: NavController) {
        // This uses the same fallback to the calls tab when no node is available, so a selection
        // is always set.
        bottomNavigationView.setSelectedItemId(
            navController.currentDestination?.id ?: R.id.navigation_calls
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

    private fun onNavItemSelected(navController: NavController, currentItem: MenuItem): Boolean {
        logNavItemChange(currentItem)
        return handleNavItemSelection(currentItem, navController)
    }

    private fun handleNavItemSelection(item: MenuItem, navController: NavController): Boolean {
        val builder = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)

        // Some navigation items - not all - have a navigation component parent,
        // in which case we want to use special animatons like slide left/right to show the parent-child relationship.
        // If no component is available, set the default animation.
        if (navController.currentDestination!!.parent!!.findNode(item.itemId) is ActivityNavigator.Destination) {
            builder.setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_right)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_left)
        } else {
            builder.setEnterAnim(R.animator.nav_default_enter_anim)
                .setExitAnim(R.animator.nav_default_exit_anim)
                .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
                .setPopExitAnim(R.animator.nav_default_pop_exit_anim)
        }

        // Do not clear the backstack for child elements. Child items are recognized by
        // the menu category bits set in their order.
        if (0 == item.order and 0x30000) {
            builder.setPopUpTo(navController.graph.findStartDestination().id, false)
        }

        try {
            // An id that cannot be reached from the current destination throws
            // IllegalArgumentException, which is caught below.
            navController.navigate(item.itemId, null, builder.build())
            return true
        } catch (iae: IllegalArgumentException) {
            // ignore unknown menu items, don't navigate anywhere
            FileLogger.logInfoWithThrowable(
                MainActivity.tag,
                "Ignoring onNavDestinationSelected for MenuItem $item as it cannot be found from the current destination ${navController.currentDestination}",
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
