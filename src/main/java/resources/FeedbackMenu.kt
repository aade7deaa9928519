/*
 * SUBMIT must name an item inside MENU, or no click will carry that id.
 */
package resources

/**
 * The feedback screen's options menu.
 */
object FeedbackMenu {
    val MENU = R.menu.feedback_menu
}

/**
 * Item ids of the feedback screen's options menu.
 */
object FeedbackMenuIds {
    val SUBMIT = R.id.feedback_submit
}
