/*
 * Fragment transaction shortcuts, each of which builds and commits one transaction.
 */
package app.boxutil

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * No container is given, so the fragment is added without a view slot.
 */
fun FragmentManager.addFragment(newFragment: Fragment, tag: String) {
    this.beginTransaction()
        .add(newFragment, tag)
        .commit()
}

/**
 * The old fragment is hidden rather than removed, so it stays in the manager and keeps its state.
 */
fun FragmentManager.swapFragment(@IdRes container: Int, oldFragment: Fragment, newFragment: Fragment) {
    this.beginTransaction()
        .hide(oldFragment)
        .add(container, newFragment)
        .commit()
}

/**
 * Unlike the two helpers above, this one commits allowing state loss instead of commit().
 */
fun FragmentManager.replaceFragment(@IdRes container: Int, fragment: Fragment, tag: String) {
    this.beginTransaction()
        .replace(container, fragment, tag)
        .commitAllowingStateLoss()
}
