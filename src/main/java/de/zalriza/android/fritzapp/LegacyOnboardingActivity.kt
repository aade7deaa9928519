/*
 * Supplies OnboardingActivity with three pages (magnifier, mail and plug), each with an image,
 * title and description and an action that does nothing. The next button defers to the base
 * class's clickNextButton, and the finish button opens the next screen.
 */
package de.zalriza.android.fritzapp

import android.view.View

class LegacyOnboardingActivity : OnboardingActivity() {

    override val pageImages = listOf(R.drawable.ic_onboarding_magnifier, R.drawable.ic_onboarding_mail, R.drawable.ic_onboarding_plug)
    override val pageTitles = listOf(R.string.onboarding_page_magnifier_text, R.string.onboarding_page_mail_text, R.string.onboarding_page_plug_text)
    override val pageDescriptions = listOf(R.string.onboarding_page_magnifier_desc, R.string.onboarding_page_mail_desc, R.string.onboarding_page_plug_desc)
    override val pageActions = listOf(::doNothing, ::doNothing, ::doNothing)

    private fun doNothing() {
    }

    override fun onClickNext(view: View) {
        clickNextButton()
    }

    override fun onClickFinished(view: View) {
        openNextScreen()
    }
}
