/*
 * Heads the list with the placement handed over from tab 1, then adds one button per network.
 * Clicking a button pairs that network with the same entry and opens tab 3, whose source test
 * loads this placement.
 */
package com.torvolia.debug.fragment.onlineplc

import com.torvolia.debug.activity.OnlinePlacementActivity
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.manager.DebugSdkBridge

/** Tab 2: the placement's ad sources; choosing one debugs that source. */
class OnlinePlcDebugFragment : BaseOnlinePlcFragment() {

    override fun render() {
        // Without an entry the tab stays empty.
        val info = item?.debuggerInfo ?: return
        addRow(info.placementId)
        for (network in DebugSdkBridge.getNetworks(activity)) {
            addRow(network.label()) {
                showTab(OnlinePlacementActivity.TAB_SOURCE_DEBUG, FoldItem(network, info))
            }
        }
    }

    companion object {
        fun newInstance() = OnlinePlcDebugFragment()
    }
}
