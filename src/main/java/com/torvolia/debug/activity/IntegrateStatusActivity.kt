/*
 * A debug screen that shows one of four tab fragments, numbered 1 to 4, in a single container.
 * showTab creates a tab's fragment on first use and caches it in fragmentMap. It then hides every
 * other cached fragment, binds the selected FoldItem to the visible one, and sets the title and
 * the share button. Back steps down one tab number and reuses the stored item, unless the current
 * fragment handles the press; on the main tab the activity closes. The share bean comes from the
 * current tab's fragment, and destroying the activity releases AdOperateFactory.
 */
package com.torvolia.debug.activity

import android.app.Fragment
import com.torvolia.debug.R
import com.torvolia.debug.activity.base.BaseCommonViewActivity
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.fragment.NetworkDebuggerFragment
import com.torvolia.debug.fragment.NetworkDebuggerInfoFragment
import com.torvolia.debug.fragment.NetworkMainIntegrateStatusFragment
import com.torvolia.debug.fragment.NetworkSourceTestFragment
import com.torvolia.debug.fragment.base.BaseFragment
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment

internal class IntegrateStatusActivity : BaseCommonViewActivity() {

    /**
     * Keeps one fragment per tab number, so going back to a tab reuses the instance already added
     * instead of adding another one.
     */
    private val fragmentMap by lazy { hashMapOf<Int, Fragment>() }

    /**
     * Tab numbers run in screen order, so currentType - 1 is the previous screen; for example,
     * back from TAB_DEBUGGER_INFO (3) goes to TAB_NETWORK_DEBUGGER (2).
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

    /**
     * Gives null when the current tab has no fragment yet or its fragment is not a BaseFragment.
     */
    override fun getShareBean(): DebuggerShareBean? {
        return (fragmentMap[currentType] as? BaseFragment)?.getShareBean()
    }

    override fun onBackPressed() {
        if (currentType == TAB_MAIN) {
            setShareVisible(false)
            super.onBackPressed()
        } else {
            val fragment = fragmentMap[currentType] as? BaseIntegrateStatusFragment
            if (fragment?.handleBackPressed() == true) {
                return
            }
            // Rebinds the previous tab with the item chosen earlier and updateData false.
            showTab(currentType - 1, selectedItem, false)
        }
    }

    override fun onDestroy() {
        AdOperateFactory.release()
        super.onDestroy()
    }

    /**
     * Type and item are stored before the fragment manager is checked, so onBackPressed and
     * getShareBean follow the requested tab even when the method returns early.
     */
    fun showTab(type: Int, foldItem: FoldItem? = null, updateData: Boolean = true) {
        currentType = type
        selectedItem = foldItem

        setTitleText(buildTitle(type,
                foldItem?.networkStatus,
                foldItem?.debuggerInfo))

        var fragment: Fragment? = null
        val transaction = fragmentManager?.beginTransaction() ?: return

        var toTypeFragment: Fragment? = fragmentMap[type]
        if (toTypeFragment == null) {
            toTypeFragment = when (type) {
                TAB_MAIN -> {
                    NetworkMainIntegrateStatusFragment.newInstance()
                }
                TAB_NETWORK_DEBUGGER -> {
                    NetworkDebuggerFragment.newInstance()
                }
                TAB_DEBUGGER_INFO -> {
                    NetworkDebuggerInfoFragment.newInstance()
                }

                else -> {
                    NetworkSourceTestFragment.newInstance()
                }
            }
            // The fragment's class simple name is used as its tag.
            transaction.add(
                    R.id.torvolia_debug_ac_content_container,
                    toTypeFragment,
                    toTypeFragment.javaClass.simpleName)

            fragmentMap[type] = toTypeFragment
        }

        // Walks every cached fragment in one transaction, so only the requested tab ends up shown
        // and all the others are hidden.
        for (fragmentKey in fragmentMap.keys) {
            if (type == fragmentKey) {
                fragment = toTypeFragment
                transaction.show(fragment)

                // Data is bound only when an item is passed; the first showTab from init passes
                // none.
                if (selectedItem != null && fragment is BaseIntegrateStatusFragment) {
                    fragment.bindData(selectedItem!!, updateData)
                }
            } else {
                fragment = fragmentMap[fragmentKey]
                transaction.hide(fragment)
            }
        }
        // commitAllowingStateLoss still runs the switch after the activity state is saved, but the
        // switch may be lost if that state is restored.
        transaction.commitAllowingStateLoss()

        // Only tabs 2 and 4 show the share button; a type outside 1 to 4 leaves it as it was.
        when (type) {
            TAB_MAIN -> {
                setShareVisible(false)
            }
            TAB_SOURCE_TEST -> {
                setShareVisible(true)
            }
            TAB_NETWORK_DEBUGGER -> {
                setShareVisible(true)
            }
            TAB_DEBUGGER_INFO -> {
                setShareVisible(false)
            }
        }

    }

    private fun buildTitle(
            type: Int,
            networkStatus: MediatedInfo.NetworkStatus?,
            debuggerInfo: MediatedInfo.NetworkDebuggerInfo?): String {
        // Tabs 2 and 3 put the network name into their title, or an empty string when there is
        // none. Tab 4 and any other type use the debugger info title, falling back to the generic
        // debugger-mode title.
        return when (type) {
            TAB_NETWORK_DEBUGGER -> {
                getString(R.string.torvolia_debug_network_debugger,
                        networkStatus?.name ?: "")
            }
            TAB_DEBUGGER_INFO -> {
                getString(R.string.torvolia_debug_network_debugger_info,
                        networkStatus?.name ?: "")
            }
            TAB_MAIN -> {
                getString(R.string.torvolia_debug_network_integrate_check)
            }
            else -> {
                debuggerInfo?.title ?: getString(R.string.torvolia_debug_network_debugger_mode)
            }
        }
    }

    companion object {
        const val TAB_MAIN = 1
        const val TAB_NETWORK_DEBUGGER = 2
        const val TAB_DEBUGGER_INFO = 3
        const val TAB_SOURCE_TEST = 4
    }
}
