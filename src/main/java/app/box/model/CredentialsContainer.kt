/*
 * Groups a device's credentials so they can be searched by type.
 */
package app.box.model

import app.data.ModelList

interface CredentialsContainer {

    val credentials: ModelList<Credentials>
}
