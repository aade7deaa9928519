package app.boxutil

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.K_2

fun K_2.addFragment(newFragment: Fragment, tag: String) {
    // The fragment is added under a tag only, with no container.
    this.s()
        .e(newFragment, tag)
        .k()
}

/**
 * Hides the old fragment (it stays attached) and adds the new one into the container in a single
 * transaction.
 */
fun K_2.swapFragment(@IdRes container: Int, oldFragment: Fragment, newFragment: Fragment) {
    this.s()
        .q(oldFragment)
        .b(container, newFragment)
        .k()
}

/**
 * Unlike the two helpers above, this one commits with l() instead of k().
 */
fun K_2.replaceFragment(@IdRes container: Int, fragment: Fragment, tag: String) {
    this.s()
        .s(container, fragment, tag)
        .l()
}
