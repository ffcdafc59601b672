/*
 * A debug screen for online placements that shows one of three tab fragments in one container,
 * with a companion start that checks preconditions first. showTab creates and caches a tab's
 * fragment on first use, hides the others, binds the selected FoldItem and sets the title. Back
 * returns to the previous tab number unless the fragment handles the press. start opens the screen
 * right away only when debug mode is off, a debug key exists and the SDK version passes the
 * minimum check. Otherwise it shows a tip, and in debug mode confirming that tip still opens the
 * screen. Destroying the activity releases AdOperateFactory.
 */
package com.torvolia.debug.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Fragment
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcCfgFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcDebugFragment
import com.torvolia.debug.fragment.onlineplc.OnlinePlcSourceDebugFragment
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.manager.DebugSdkBridge
import com.torvolia.debug.util.compareVersion
import com.torvolia.debug.util.formatVersion
import com.torvolia.debug.util.getFormattedText

class OnlinePlacementActivity : BaseCommonViewActivity() {

    private val fragmentMap by lazy { hashMapOf<Int, Fragment>() }
    /**
     * Tab numbers run in screen order, so back from TAB_SOURCE_DEBUG (3) goes to TAB_DEBUG (2) and
     * from there to TAB_MAIN (1), which closes the activity.
     */
    private var currentType = TAB_MAIN


    private var selectedItem: FoldItem? = null

    override fun getLayoutId(): Int {
        return R.layout.torvolia_debug_ac_basic
    }

    override fun init() {
        super.init()

        showTab(currentType)
    }

    override fun onBackPressed() {
        if (currentType == TAB_MAIN) {
            super.onBackPressed()
        } else {
            val fragment = fragmentMap[currentType] as? BaseOnlinePlcFragment
            if (fragment?.handleBackPressed() == true) {
                return
            }
            // Rebinds the previous tab with the stored item and updateData false.
            showTab(currentType - 1, selectedItem, false)
        }
    }

    override fun onDestroy() {
        AdOperateFactory.release()
        super.onDestroy()
    }

    /**
     * Type and item are saved before the fragment manager check, so onBackPressed follows the
     * requested tab even if no fragment switch happens.
     */
    fun showTab(type: Int, foldItem: FoldItem? = null, updateData: Boolean = true) {
        currentType = type
        selectedItem = foldItem

        setTitleText(buildTitle(type))

        var fragment: Fragment? = null
        val transaction = fragmentManager?.beginTransaction() ?: return

        var toTypeFragment: Fragment? = fragmentMap[type]
        if (toTypeFragment == null) {
            // Every type other than 1 and 2 gets the source debug fragment.
            toTypeFragment = when (type) {
                TAB_MAIN -> {
                    OnlinePlcCfgFragment.newInstance()
                }
                TAB_DEBUG -> {
                    OnlinePlcDebugFragment.newInstance()
                }

                else -> {
                    OnlinePlcSourceDebugFragment.newInstance()
                }
            }
            transaction.add(
                    R.id.torvolia_debug_ac_content_container,
                    toTypeFragment,
                    toTypeFragment.javaClass.simpleName)

            fragmentMap[type] = toTypeFragment
        }

        // One transaction shows the requested fragment and hides all the other cached ones.
        for (fragmentKey in fragmentMap.keys) {
            if (type == fragmentKey) {
                fragment = toTypeFragment
                transaction.show(fragment)

                if (selectedItem != null && fragment is BaseOnlinePlcFragment) {
                    fragment.bindData(selectedItem!!, updateData)
                }
            } else {
                fragment = fragmentMap[fragmentKey]
                transaction.hide(fragment)
            }
        }
        // The switch is committed even after the activity state is saved, at the cost of losing it
        // on restore.
        transaction.commitAllowingStateLoss()
    }


    private fun buildTitle(type: Int): String {
        return when (type) {
            TAB_MAIN -> {
                getString(R.string.torvolia_debug_ol_plc_cfg_title)
            }

            TAB_DEBUG -> {
                getString(R.string.torvolia_debug_ol_plc_debug_title)
            }

            else -> {
                getString(R.string.torvolia_debug_ol_plc_source_debug_title)
            }
        }
    }

    companion object {

        /**
         * start shows the version tip when compareVersion returns a negative value for the
         * formatted SDK version against this value.
         */
        private const val MIN_SDK_VERSION = "6.3.67"

        const val TAB_MAIN = 1

         const val TAB_DEBUG = 2

         const val TAB_SOURCE_DEBUG = 3
        fun start(context: Context) {

            val isDebugMode = DebugModeManager.isDebugMode()
            val debugKey = DebugSdkBridge.getDebugKey()
            val sdkVersion = TUSDK.getSDKVersionName()?.formatVersion() ?: ""
            var tip: CharSequence = ""

            val result = sdkVersion.compareVersion(MIN_SDK_VERSION)
            // Checks run in order and only the first match sets the tip: debug mode, then a
            // missing key, then an old version. For example, debug mode on with no key shows only
            // the debug-mode tip.
            if (isDebugMode) {
                tip = getFormattedText(R.string.torvolia_debug_ol_enter_tip_for_debug_mode)
            } else if (debugKey.isNullOrEmpty()) {
                tip = getFormattedText(R.string.torvolia_debug_ol_enter_tip_for_debug_key)
            } else if (result < 0) {
                tip = getFormattedText(
                    R.string.torvolia_debug_ol_enter_tip_for_debug_version,
                    sdkVersion
                )
            }
            // An empty tip means every check passed, and the else branch opens the screen
            // directly.
            if (tip.isNotEmpty()) {
                // A dialog needs an Activity window, so another context gets the tip as a toast.
                if (context !is Activity) {
                    Toast.makeText(context, tip, Toast.LENGTH_LONG).show()
                    return
                }
                val builder = AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.torvolia_debug_debug_mode_tip_title))
                    .setMessage(tip)
                    .setPositiveButton(
                        context.getString(R.string.torvolia_debug_debug_mode_tip_confirm),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            // Only when the debug-mode tip is shown does confirming open the
                            // screen; the key and version tips just close the dialog.
                            if (isDebugMode) {
                                val intent = Intent(context, OnlinePlacementActivity::class.java)
                                if (context !is Activity) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                context.startActivity(intent)
                            }
                        }
                    )
                // Only the debug-mode tip gets a cancel button, since it is the only dialog where
                // confirming opens the screen.
                if (tip == getFormattedText(R.string.torvolia_debug_ol_enter_tip_for_debug_mode)) {
                    builder.setNegativeButton(
                        context.getString(R.string.torvolia_debug_debug_mode_tip_cancel),
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                    )
                }
                builder.create().show()
            } else {

                // Every check passed, so the screen opens with no dialog.
                val intent = Intent(context, OnlinePlacementActivity::class.java)
                if (context !is Activity) {
                    // a non-Activity context needs a new task to start an activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

}
