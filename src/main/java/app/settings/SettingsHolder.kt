/*
 * Wraps one untyped target object and a numeric kind, both fixed by whichever constructor runs,
 * and serves many unrelated interfaces by casting that target to the type each method needs:
 * ContentInfo for kind 0, an accessibility node provider for kind 3, a MutableStateFlow of
 * versions for kind 6, input content for kind 7, a ConsentListener for kind 10 and
 * SharedPreferences for kind 13. The general constructor can pair any kind with any target, for
 * example a SwipeDismissBehavior, NestedScrollView, SettingsFragment, ProfileInstallReceiver or
 * TelemetryData. A method whose cast does not match the target throws ClassCastException, so
 * callers must call only the methods meant for the object they wrapped. The companion keeps one
 * preferences-backed instance, and on first creation rewrites stored settings once if the stored
 * revision is below 5.
 */
package app.settings

import accessibility.NodeProviderApi26
import accessibility.NodeProviderLegacy
import accessibility.ViewCommand
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.ViewConfigurationCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.widget.NestedScrollView
import androidx.preference.Preference
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.internal.consent_sdk.ConsentClient
import com.google.android.gms.internal.consent_sdk.ErrorDelivery
import com.google.android.gms.internal.consent_sdk.FormLoader
import com.google.android.gms.internal.consent_sdk.InfoUpdateRequest
import com.google.android.gms.internal.consent_sdk.MainThread
import com.google.android.gms.internal.consent_sdk.RetryCallback
import com.google.android.material.behavior.SwipeDismissBehavior
import diagnostics.DiagnosticListener
import kotlinx.coroutines.flow.MutableStateFlow
import gmsapi.ServiceCall
import gmsclient.ClientCallback
import inputcontent.InputContentBase
import inputmethod.InputContentApi25
import installer.ResultListener
import preferences.PreferenceAction
import app.search.EmptyConsentListener
import app.search.SettingsFragment
import sqlite.ConnectionFactory
import sqlite.DatabaseConnection
import sqlitedb.ConsentListener
import sqlitedriver.WrappedConnection
import tasks.TaskSource
import telemetry.TelemetryClient
import kotlinx.coroutines.flow.FlowCollector

class SettingsHolder : ContentInfoSource, DiagnosticListener, ViewCommand, FlingTarget, PreferenceAction,
    ConnectionFactory, ResultListener, ServiceCall, ClientCallback {

    /**
     * Only kind 0 gets the ContentInfoCompat format; any other kind falls back to the default
     * Object text.
     */
    override fun toString(): String {
        return when (kind) {
            0 -> "ContentInfoCompat{${target as ContentInfo}}"
            else -> super.toString()
        }
    }

    /**
     * In the code shown, only toString reads the kind; every other method relies on the cast of
     * target.
     */
    val kind: Int

    /**
     * The object this holder wraps; it is set once in a constructor and never changes.
     */
    @JvmField
    val target: Any

    /**
     * Always null, so no node info is offered for any id.
     */
    fun createAccessibilityNodeInfo(id: Int): AccessibilityNodeInfoCompat? {
     return null
    }

    fun findFocus(id: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * The caller picks both the kind and the target, so nothing here checks that they match.
     */
    constructor(kind: Int, target: Any) {
        this.kind = kind
        this.target = target
    }

    constructor(openHelper: ConsentListener) {
       kind = 10
       target = openHelper
    }

    /**
     * Reads the same preferences file that the default shared preferences use, so the settings
     * getters see values written by preference screens.
     */
    constructor(context: Context) {
        kind = 13
        target = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    constructor() {
        // Passes this holder to the provider, and picks the API 26 provider on Oreo and later.
        target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NodeProviderApi26(this) else NodeProviderLegacy(this)
        kind = 3
    }

    constructor(uri: Uri, description: ClipDescription, linkUri: Uri) {
        kind = 7
        // Uses InputContentApi25 from API 25 onward and InputContentBase below that.
        target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) InputContentApi25(uri, description, linkUri) else InputContentBase(uri, description, linkUri)
    }

    constructor(info: ContentInfo){
        target = info
        kind = 0
    }

    constructor(size: Int) {
        // All versions start at 0, and the array has one slot per table id from 0 until size.
        target = MutableStateFlow(IntArray(size))
        kind = 6
    }

    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    /**
     * target may be null, in which case a 0 presence flag is written and no TelemetryData follows;
     * otherwise 1 and then the parcel body.
     */
    override fun accept(api: Any?, result: Any?) {
        val status: TelemetryData? = target as TelemetryData?
        val client = api as TelemetryClient
        val listener = result as TaskSource
        val service = client.service

        // The parcel comes from the pool and is recycled in finally, even when transact throws.
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            status.writeToParcel(parcel, 0)
        }
        try {
            // The first call code, with no reply parcel and FLAG_ONEWAY, so the call returns without
            // waiting for the remote side.
            service.remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            parcel.recycle()
        }

        // Reached only if transact did not throw, so a failed call leaves the task incomplete
        // while the exception propagates.
        listener.task.complete(null)


    }

    override fun dismissView(view: View): Boolean {
        val swipeDismissBehavior = target as SwipeDismissBehavior<*>

        // When the behavior refuses the view, nothing moves and false is returned.
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            // Slides the view out of sight towards the configured swipe direction.
            var flip = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            // START_TO_END flips the slide only in right-to-left layout, END_TO_START only in
            // left-to-right; any other direction never flips.
            val direction = SwipeDismissBehavior::class.java.getDeclaredField("swipeDirection").apply { isAccessible = true }.getInt(swipeDismissBehavior)
            // Example: a 300 px wide view in a left-to-right layout with END_TO_START gives flip
            // false, then false || (true && true) = true, so the offset is -300 and the view
            // slides left.
            flip = direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && flip || direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !flip
            var width = view.width
            if (flip) {
                width = -width
            }
            view.offsetLeftAndRight(width)
            // The offset view is also made fully transparent, so it disappears even if part of it
            // still lies on screen.
            view.alpha = 0.0f


            return true
        }

        return false
    }
    override fun createFileHandle(fileName: String): DatabaseConnection {
        // fileName is ignored; each call wraps the listener's writable database in a new
        // WrappedConnection.
        return WrappedConnection((target as ConsentListener).getWritableDatabase())
    }

    /**
     * The checks run in order and each failure posts ErrorDelivery to the main thread with its own
     * code (0 no info, 1 no loaded form, 2 status 2, 3 no form in the manager) and then returns;
     * only when every check passes is the form shown.
     */
    override fun requestConsentInfoUpdate(preference: Preference?) {
        val activity = (target as SettingsFragment).activity
        val listener = EmptyConsentListener()

        val formManager = ConsentClient.getInstance(activity).formManagerProvider.get()

        MainThread.check()

        val consentInfo = ConsentClient.getInstance(activity).informationProvider.get()
        if (consentInfo == null) {
            val notReady: Runnable = ErrorDelivery(listener, 0)
            MainThread.handler.post(notReady)
            return
        } else if (consentInfo.forms.loaded.get() == null && consentInfo.getConsentStatus() != 2) {
            val noForm: Runnable = ErrorDelivery(listener, 1)
            MainThread.handler.post(noForm)

            if (consentInfo.isUpdateRequested()) {
                var retryInProgress = false
                // The flag is read under retryLock so that a retry already in flight is seen.
                synchronized(consentInfo.retryLock) { retryInProgress = consentInfo.retryInProgress }

                if (!retryInProgress) {
                    // The flag is set before the request is submitted, so a call made while it
                    // runs goes to the log below instead of starting a second retry.
                    consentInfo.setRetryInProgress(true)
                    val requester: ConsentClient = consentInfo.client
                    val parameters = consentInfo.requestOptions
                    val successCallback = RetryCallback(consentInfo)
                    val failureCallback = RetryCallback(consentInfo)
                    // Separate RetryCallback instances for success and failure both point at the
                    // same consent info.
                    val request = InfoUpdateRequest(requester, activity, parameters, successCallback, failureCallback, 0)
                    requester.executor.execute(request)

                    // Returning here skips the warning, which is logged only when no retry was
                    // started.
                    return
                }
            }
            Log.w(
                "UserMessagingPlatform",
                "Retry request is not executed. consentInfoUpdateHasBeenCalled=${consentInfo.isUpdateRequested()}, retryRequestIsInProgress=${consentInfo.isRetryInProgress()}")
            return
        } else if (consentInfo.getConsentStatus() == 2) {
            val notRequired: Runnable = ErrorDelivery(listener, 2)
            MainThread.handler.post(notRequired)
            return
        }

        // This checks the form manager's loaded form, which is a different holder from
        // consentInfo.forms.loaded tested above.
        val form = formManager.loadedForm.get()
        if (form == null) {
            val formMissing: Runnable = ErrorDelivery(listener, 3)
            MainThread.handler.post(formMissing)
            return
        }

        form.show(activity, listener)
        // After showing, a FormLoader with 1 is queued on the manager's executor.
        formManager.executor.execute(FormLoader(1, formManager))

    }

    /**
     * Zero velocity returns false with no change; otherwise the running scroll is stopped and the
     * fling uses the velocity truncated toward zero, for example 1500.7f becomes 1500.
     */
    override fun scrollByFling(velocity: Float): Boolean {
        if (velocity == 0.0f){
            return false
        }
        abortScroll()
        (target as NestedScrollView).fling(velocity.toInt())
        return true
    }

    override fun getScrollFactor(): Float {
        val context = (target as NestedScrollView).context
        // The platform's vertical scroll factor, negated.
        return -ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(context), context)
    }

    override fun abortScroll() {
        (target as NestedScrollView).smoothScrollBy(0, 0)
    }


    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    override fun logProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun getContentInfo(): ContentInfo {
        return target as ContentInfo
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    /**
     * Codes with no name, such as 9, log an empty message. The result code is still passed to the
     * receiver.
     */
    override fun reportResult(code: Int, data: Any?) {
        val msg = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Failure results carry the causing throwable.
        if (code == 6 ||
            code == 7 ||
            code == 8
        ) Log.e("ProfileInstaller", msg, data as Throwable?) else Log.d("ProfileInstaller", msg)
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    /** Suspends for good, passing every version update on to the collector. */
    suspend fun collect(collector: FlowCollector<IntArray>): Nothing {
        (target as MutableStateFlow<IntArray>).collect(collector)
    }

    /**
     * An empty set returns before touching the flow, so collectors see no new value.
     */
    fun applyTableIds(tableIds: Set<Int>) {
        if (tableIds.isEmpty()) {
            return
        }
        val versions = target as MutableStateFlow<IntArray>
        // Retries until the bumped versions replace the ones they were computed from.
        do {
            val current = versions.value
            // Example: current [0, 4, 1] with ids {1, 2} gives [0, 5, 2]; ids outside 0 until size
            // are ignored, because only existing indices are visited.
            val updated = IntArray(current.size) { id ->
                if (tableIds.contains(id)) current[id] + 1 else current[id]
            }
        } while (!versions.compareAndSet(current, updated))
    }

    /**
     * Defaults to 2, and any number outside 0..2 also gives 2; a non-numeric string makes
     * Integer.valueOf throw NumberFormatException.
     */
    val backgroundColor: Int
    get() {
     val value = Integer.valueOf((target as SharedPreferences).getString("backgroundColor", 2.toString()))
     return if (value < 0 || value > 2) 2 else value
   }
    /**
     * Only 0 or 1 can come back; any other number and any non-numeric text give 0.
     */
    val contextMenuClick: Int
        get() {
            try {
                return Integer.parseInt((target as SharedPreferences).getString("contextMenuClick", 0.toString())).let { value ->
                    if (value in 0..1) value else 0
                }
            } catch (e: NumberFormatException) {
                return 0
            }
        }
    /**
     * Allows -5..5 with 2 as the default, so "-3" gives -3 and "7" gives 2.
     */
    val fontSize: Int
        get() {
            val value = Integer.valueOf((target as SharedPreferences).getString("fontSize", "2"))
            return if (value < -5 || value > 5) 2 else value
        }
    /**
     * The default is 3, but an out-of-range value gives 0 instead: "9" gives 0.
     */
    val historyDelay: Int
    get() {
        val value = Integer.valueOf((target as SharedPreferences).getString("historyDelay", "3"))
        return if (value < 0 || value > 5) 0 else value
    }
    /**
     * The default is 2, and values outside 0..4 give 0.
     */
    val historyType: Int
    get() {
        val value = Integer.valueOf((target as SharedPreferences).getString("historyType", "2"))
        return if (value < 0 || value > 4) 0 else value
    }

    val mainLanguage: Boolean
    get() {
        return (target as SharedPreferences).getBoolean("mainLanguage", true)
    }

    /**
     * Always false, so no action is performed for any view.
     */
    fun performAction(viewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }
    companion object {
        @JvmField
        var instance: SettingsHolder? = null
        @JvmStatic
        fun getInstance(context: Context): SettingsHolder {

            if (instance == null){
                instance = SettingsHolder(context)
                val sharedPref = instance!!.target as SharedPreferences
                val firstRunRevision = sharedPref.getInt("firstRunRevision", 0)
                // Writes every setting back once, so that stored values exist for this revision.
                if (firstRunRevision < 5){
                    // The getter has already clamped fontSize, so the value written back is always
                    // within -5..5.
                    val fontSize = instance!!.fontSize
                    sharedPref.edit().putString("fontSize", fontSize.toString()).apply()
                    // backgroundColor is reset to 2 whatever was stored before.
                    sharedPref.edit().putString("backgroundColor", 2.toString()).apply()
                    val mainLanguage = instance!!.mainLanguage
                    sharedPref.edit().putBoolean("mainLanguage", mainLanguage).apply()
                    val locale = sharedPref.getString("locale", "")
                    // A missing locale is stored as the empty default.
                    sharedPref.edit().putString("locale", locale).apply()
                    val showRateApp = sharedPref.getBoolean("showRateApp", true)
                    sharedPref.edit().putBoolean("showRateApp", showRateApp).apply()
                    val bidirectionalSearch = sharedPref.getBoolean("bidirectionalSearch", true)
                    sharedPref.edit().putBoolean("bidirectionalSearch", bidirectionalSearch).apply()

                    val enableSuggestions = sharedPref.getBoolean("enableSuggestions", false)
                    sharedPref.edit().putBoolean("enableSuggestions", enableSuggestions).apply()

                    val contextMenuClick = instance!!.contextMenuClick
                    sharedPref.edit().putString("contextMenuClick", contextMenuClick.toString()).apply()
                    val historyType = instance!!.historyType
                    // historyType is clamped again here, although the getter already returns only
                    // 0..4.
                    sharedPref.edit().putString("historyType", (if (historyType < 0 || historyType > 4) 0 else historyType).toString()).apply()

                    val historyDelay = instance!!.historyDelay
                    sharedPref.edit().putString("historyDelay", (if (historyDelay < 0 || historyDelay > 5) 0 else historyDelay).toString()).apply()
                    // runNo is written back with its own value, or 0 if absent.
                    sharedPref.edit().putInt("runNo", sharedPref.getInt("runNo",0)).apply()
                    // Written last, so the block runs again on a later start only if this revision
                    // was never stored.
                    sharedPref.edit().putInt("firstRunRevision", 5).apply()
                }
            }

            return instance!!
        }
    }
}
