/*
 * Holds build facts in process-wide mutable fields that read as empty, zero or false until their
 * setters run. @JvmStatic lets Java call every member as a static method.
 */
package appinfo

/**
 * The app's build facts (name, package, version, build type, debug flag), set once by
 * Application.onCreate before anything else runs, and read by the components that report them.
 */
object AppInfo {
    private var name = ""
    private var packageName = ""
    private var buildType = ""
    private var appCode = 0
    private var version = ""
    private var debug = false

    @JvmStatic
    val appName: String get() = name

    @JvmStatic
    val isDebugEnabled: Boolean get() = debug

    @JvmStatic
    fun isDebug(): Boolean = debug

    /**
     * Compares the build type exactly, so "Debug" or an unset type gives false. The flag behind
     * isDebug and isDebugEnabled comes only from setDebug, so the two checks can disagree.
     */
    @JvmStatic
    fun isDebugBuild(): Boolean = buildType == "debug"

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    @JvmStatic
    fun setBuildType(buildType: String) {
        this.buildType = buildType
    }

    @JvmStatic
    fun setAppCode(appCode: Int) {
        this.appCode = appCode
    }

    @JvmStatic
    fun setVersion(version: String) {
        this.version = version
    }

    @JvmStatic
    fun setAppName(appName: String) {
        name = appName
    }
}
