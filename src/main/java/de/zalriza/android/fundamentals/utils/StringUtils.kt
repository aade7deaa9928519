package de.zalriza.android.fundamentals.utils

object StringUtils
{
	/**
	 * Returns if a text is null or empty
	 *
	 * @param str string to examine
	 * @return <tt>true</tt> if string is either null or empty
	 */
	@JvmStatic
	fun isNullOrEmpty(str: CharSequence?): Boolean
	{
		// A string of spaces is not empty and returns false.
		return str == null || str.isEmpty()
	}
}
