package app.client

import com.burgstaller.okhttp.digest.Credentials

class DigestCredentials : Credentials {
    constructor (user: String, password: String) : super(user, password)

    /**
     * Empty user and password.
     */
    constructor () : this("", "")

    /** Uses the user name "dslf-config" with the given [password].
     */
    constructor (password: String) : this("dslf-config", password)
}
