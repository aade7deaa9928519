/*
 * Supplies the values a box app registration asks for: client id, display name, account
 * credentials and the rights wanted in each area. The second interface's methods delegate to the
 * first interface's getters, so both views give the same values. The client id and display name
 * come from device settings and build data, and a spec can sanitize them. applyBoxUserConfig
 * compares the rights the box actually granted with the ones requested and throws on any
 * shortfall.
 */
package de.zalriza.android.fritzapp.boxsearch

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import boxapi.AppRegistrationApi
import app.validation.ClientUsernameSpec
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.utils.DeviceUtils
import de.zalriza.efa.api.models.appregistration.AppRegistrationConfigResponse
import de.zalriza.efa.api.models.appregistration.Permission
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Provides app registration configuration for FRITZ!App Fon:
 * client id, display name and requested permissions.
 *
 * @param remoteAccess value reported by [isRemoteAccess]
 *
 * @param context an instance of Context
 */
class AppRegistrationProvider(
    private val remoteAccess: Boolean,
    context: Context,
) : AppRegistrationApi.Provider, AppRegistrationApi.RegistrationParams {

    private val contextRef = WeakReference(context)

    /**
     * RW covers RO. If RO is required, a grant of RW or RO passes; if RW is required, only RW
     * passes; any other required value, null included, never throws. Example: required RO and
     * granted NO gives forbidden = true, so it throws.
     */
    private fun checkPermission(granted: Permission, permissionName: String, required: Permission?) {
        val permissionForbidden = when (required) {
            Permission.RW -> granted !== Permission.RW
            Permission.RO -> granted !== Permission.RW && granted !== Permission.RO
            else -> false
        }
        if (permissionForbidden) {
            // required cannot be null here, since only the RW and RO branches can set
            // permissionForbidden to true.
            throw AppRegistrationPermissionException(permissionName, required!!, granted)
        }
    }

    override fun isRemoteAccess(): Boolean = remoteAccess

    override fun getDefaultUserName(): String {
        return ""
    }

    @SuppressLint("HardwareIds")
    override fun getClientId(specification: ClientUsernameSpec?): String {
        @Suppress("SpellCheckingInspection")
        val machineId = "FRITZ!App Fon;" +
            Settings.Secure.getString(contextRef.get()?.contentResolver, Settings.Secure.ANDROID_ID)

        // With a spec, sanitize receives the id and 'Z'; without a spec, the id is returned as it
        // is.
        return when (specification) {
            null -> machineId
            else -> specification.sanitize(machineId, 'Z')
        }
    }

    override fun getDisplayName(specification: ClientUsernameSpec?): String {
        val ctx = contextRef.get()
        val prefix = ctx?.getString(R.string.systemname_prefix)!!
        // The resource prefix is put in front of the name built from manufacturer and model; with
        // a spec, the whole string is passed to sanitize with '_'.
        val defaultDisplayName = prefix + DeviceUtils.buildDeviceName(Build.MANUFACTURER, Build.MODEL)

        return when (specification) {
            null -> defaultDisplayName
            else -> specification.sanitize(defaultDisplayName, '_')
        }
    }

    /**
     * The user name and password pass through unchanged, with or without a spec.
     */
    override fun transformUserName(specification: ClientUsernameSpec?, userName: String?): String? {
        return userName
    }

    override fun transformPassword(
        specification: ClientUsernameSpec?,
        password: String?,
    ): String? = password

    /**
     * These requested rights are also the reference values in applyBoxUserConfig. Because NO is
     * required for config, nas and home automation, those three checks never throw; only phone
     * must be granted RW.
     */
    override fun getConfigPermission2(): Permission = Permission.NO

    override fun getNasPermission2(): Permission = Permission.NO

    override fun getPhonePermission2(): Permission = Permission.RW

    override fun getHomeAutomationPermission2(): Permission = Permission.NO

    /**
     * Checks run in the order config, nas, phone, homeAutomation, and the first failing one
     * throws, so later areas are not checked.
     */
    fun applyBoxUserConfig(boxUserConfig: AppRegistrationConfigResponse) {
        boxUserConfig.apply {
            checkPermission(configPermission, "config", getConfigPermission2())
            checkPermission(nasPermission, "nas", getNasPermission2())
            checkPermission(phonePermission, "phone", getPhonePermission2())
            checkPermission(homeAutomationPermission, "homeAutomation", getHomeAutomationPermission2())
        }
    }

    /**
     * The app account that the registration asks the box for: a name and password made once for
     * this registration, in the forms the provider gives them.
     */
    private val accountName = "app" + UUID.randomUUID().toString().replace("-", "").take(12)
    /**
     * The password is the 32 hex characters of a UUID with the dashes removed. The name is "app"
     * plus 12 such characters. Both are fixed when the object is built, so repeated calls on one
     * instance return the same pair.
     */
    private val accountPassword = UUID.randomUUID().toString().replace("-", "")

    override fun appId(appIdSpec: ClientUsernameSpec?): String = getClientId(appIdSpec)

    override fun displayName(): String = getDisplayName(null)

    override fun deviceMac(deviceMacSpec: ClientUsernameSpec?): String = ""

    /**
     * getDefaultUserName returns "", so ifEmpty picks accountName; transformUserName returns it
     * unchanged, so the !! holds.
     */
    override fun username(): String = transformUserName(null, getDefaultUserName().ifEmpty { accountName })!!

    override fun password(): String = transformPassword(null, accountPassword)!!

    override fun appRight(): Permission = getConfigPermission2()

    override fun nasRight(): Permission = getNasPermission2()

    override fun phoneRight(): Permission = getPhonePermission2()

    /**
     * The offered rights and the default are ignored here, while internetRights returns
     * defaultRight as given.
     */
    override fun homeautoRight(offeredRights: String?, defaultRight: Permission?): Permission = getHomeAutomationPermission2()

    override fun internetRights(offeredRights: String?, defaultRight: Permission?): Permission? = defaultRight
}
