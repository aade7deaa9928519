/*
 * Supplies the base fragment with libraries.xml as the asset to list.
 */
package de.zalriza.android.fritzapp.settings.fragments

import app.libraries.ui.LibrariesXmlBaseFragment

class LibrariesFragment : LibrariesXmlBaseFragment() {
    override val assetXmlName: String = "libraries.xml"
}
