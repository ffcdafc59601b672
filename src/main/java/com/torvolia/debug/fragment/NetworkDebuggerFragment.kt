/*
 * Renders one button per ad format that DebugSdkBridge reports for the network chosen in tab 1.
 * Clicking a button builds a debugger entry whose placement is named from the network and the
 * format, then opens tab 3 with it. When no network is bound, the tab stays empty.
 */
package com.torvolia.debug.fragment

import com.torvolia.debug.activity.IntegrateStatusActivity
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.manager.DebugSdkBridge

/** Tab 2: a debugger entry for each ad format of the network; shares the network's status. */
class NetworkDebuggerFragment : BaseIntegrateStatusFragment() {

    override fun render() {
        val network = item?.networkStatus ?: return
        for (format in DebugSdkBridge.getAdFormats()) {
            addRow(format) {
                // For example, network N and format RewardedVideo give the placement
                // N_RewardedVideo_test.
                val info = MediatedInfo.NetworkDebuggerInfo(format, "${network.name}_${format}_test")
                showTab(IntegrateStatusActivity.TAB_DEBUGGER_INFO, FoldItem(network, info))
            }
        }
    }

    /**
     * This is null while no network is bound, so share then sends nothing.
     */
    override fun getShareBean() = item?.networkStatus?.let { DebuggerShareBean(it.label()) }

    companion object {
        fun newInstance() = NetworkDebuggerFragment()
    }
}
