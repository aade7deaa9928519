/*
 * Shows a swipeable intro as an abstract activity whose subclass supplies the pages. onCreate
 * inflates the layout, builds a TabPagerAdapter that the subclass fills through setIntroAdapter,
 * attaches it to the pager, and makes the page indicator report page changes back to this
 * activity. Each selected page is told it changed, and the Previous, Next and Finish buttons are
 * switched to match its position. The binding and adapter are lateinit and only assigned in
 * onCreate, so every other member relies on onCreate having run first.
 */
package app.intro

import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import androidx.core.os.bundleOf
import app.tabs.TabPagerAdapter
import app.ui.util.applyMargins
import app.ui.util.applyPadding
import app.core.PermissionChecker
import app.intro.databinding.IntroBinding
import app.intro.page.IntroPageFragment

abstract class IntroActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    PermissionChecker.setUp(this)
    super.onCreate(savedInstanceState)

    // requestWindowFeature must run before setContentView, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE)

    binding = IntroBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // ViewPager keeps this many pages alive on each side of the current one, so up to seven pages
    // stay created at once.
    binding.introPager.offscreenPageLimit = 3

    val fragmentManager = supportFragmentManager
    introAdapter = TabPagerAdapter(this, fragmentManager)
    // The subclass adds its pages here. createPageArguments reads introAdapter.count, so it only
    // works because introAdapter was assigned just above.
    setIntroAdapter(introAdapter)
    binding.introPager.adapter = introAdapter

    binding.introPager.applyPadding(top = true)

    // Page Indicator anpinnen
    binding.pageIndicator.setViewPager(binding.introPager)
    // The listener is registered on the indicator, not the pager, so onPageSelected is only
    // reached through the indicator's forwarding.
    binding.pageIndicator.setOnPageChangeListener(this)

    styleButtons()

    // update navigation controls (Start Position Hide/Show Prev. Button Done/Next Button)
    updateNavigationVisibility(true, false)

    setupClickListeners()
  }

  /**
   * Update the visibility of the navigation controls. (prev./next/done Button)
   */
  private fun updateNavigationVisibility(isFirstPage: Boolean, isLastPage: Boolean) {
    // INVISIBLE rather than GONE keeps each button's layout space, so the other buttons do not
    // shift when one hides.
    binding.btnPrevious.visibility = if (isFirstPage) View.INVISIBLE else View.VISIBLE
    binding.btnNext.visibility = if (isLastPage) View.INVISIBLE else View.VISIBLE
    binding.btnFinish.visibility = if (isLastPage) View.VISIBLE else View.INVISIBLE
  }

  private fun setupClickListeners() = with(binding) {
    // done
    btnFinish.setOnClickListener { view ->
      onClickFinished(view)
    }
    // next
    btnNext.setOnClickListener { view ->
      onClickNext(view)
    }
    // prev
    btnPrevious.setOnClickListener { view ->
      onClickPrevious(view)
    }
  }

  private fun styleButtons() {
    for (view in listOf(binding.btnPrevious, binding.btnNext, binding.btnFinish)) {
      view.applyMargins(left = true, right = true, bottom = true)
    }
  }

  override fun onResume() {
    super.onResume()
    // make the current page active
    notifyPageSelected()
  }
  override fun onPageSelected(position: Int) {
    currentPosition = position
    // Notify Page did change (only the new shown tab page)
    val tabPage = currentPageFragment()
    // The lookup uses the pager's currentItem rather than position. If no fragment with the
    // matching tag exists yet, the call is skipped.
    tabPage?.onPageChanged()
    // update navigation controls (prev./next/done Button
    updateNavigationVisibility(isFirstPage(position), isLastPage(position))
  }

  /**
   * Matches fragments by the tag android:switcher:<pager id>:<item index>. It yields null when
   * none matches, and the cast throws if the fragment found is not an IntroPageFragment.
   */
  private fun currentPageFragment(): IntroPageFragment? =
    supportFragmentManager.findFragmentByTag(
      "android:switcher:${binding.introPager.id}:" + binding.introPager.currentItem
    ) as IntroPageFragment?

  private fun notifyPageSelected() {
    // Only the current page is activated; this method never deactivates the other pages.
    currentPageFragment()?.setActive(true)
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
  }

  override fun onPageScrollStateChanged(state: Int) {
  }

  open fun onClickPrevious(view: View) {
    // On the first page this asks for index -1, which ViewPager clamps to 0. The button is also
    // hidden there.
    binding.introPager.setCurrentItem(binding.introPager.currentItem - 1, true)
  }

  open fun onClickNext(view: View) {
    binding.introPager.setCurrentItem(binding.introPager.currentItem + 1, true)
  }

  open fun onClickFinished(view: View) {
    finish()
  }

  open fun onClickSkip(view: View) {
    finish()
  }

  /**
   * Enable/disable swiping between IntroPages
   */
  fun setSwipeEnabled(swipeable: Boolean) {
    binding.introPager.setSwipeable(swipeable)
  }

  private fun isFirstPage(position: Int): Boolean = (position == 0)

  /**
   * With four pages, count is 4 and only position 3 counts as last.
   */
  private fun isLastPage(position: Int): Boolean = (position == introAdapter.count - 1)

  protected abstract fun setIntroAdapter(adapter: TabPagerAdapter?)

  protected fun createPageArguments(
    imageResId: Int,
    textResId: Int,
    titleResId: Int,
    colorFromResId: Int,
    colorToResId: Int
  ): Bundle = bundleOf(
    "position" to introAdapter.count,
    "image_res_id" to imageResId,
    "text_res_id" to textResId,
    "title_res_id" to titleResId,
    "color_from" to colorFromResId,
    "color_to" to colorToResId
  )
  private lateinit var binding: IntroBinding
  private var currentPosition: Int = 0

  private lateinit var introAdapter: TabPagerAdapter
}
