package app.tabs

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.intro.page.IntroPageFragment

/**
 * Adapter for showing Fragments inside a pager
 */
class TabPagerAdapter(private val context: Context, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    
    /**
     * Holder class to store fragments until they get created
     */
    class PageInfo(val clazz: Class<*>, val mArgs: Bundle?)
    
    private val pages = mutableListOf<PageInfo>()
    
    /**
     * Page count follows the list, so pages added after the pager is attached only show once the
     * adapter is told its data changed.
     */
    override fun getCount(): Int = pages.size
    
    /**
     * A new Fragment instance is built from the stored class name and arguments on every call;
     * position must be within 0 until the page count or the list lookup throws.
     */
    override fun getItem(position: Int): Fragment {
        val info = pages[position]
        return Fragment.instantiate(context, info.clazz.name, info.mArgs)
    }
    
    /**
     * Add a new Fragment to the end of the pager
     */
    fun addPage(args: Bundle?) {
        // Every page is an IntroPageFragment; only its arguments differ, and null arguments are
        // passed through as they are.
        pages.add(PageInfo(IntroPageFragment::class.java, args))
    }
}
