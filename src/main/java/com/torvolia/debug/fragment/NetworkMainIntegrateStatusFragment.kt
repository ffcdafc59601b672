/*
 * Lists each network from DebugSdkBridge as a button labelled "name: status". Clicking one passes
 * that network, with no entry yet, on to tab 2.
 */
package com.torvolia.debug.fragment

import com.torvolia.debug.activity.IntegrateStatusActivity
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.manager.DebugSdkBridge

/** Tab 1: the mediated networks with their status; choosing one opens its debugger. */
class NetworkMainIntegrateStatusFragment : BaseIntegrateStatusFragment() {

    override fun render() {
        // The networks are read again on every render, so a rebound tab shows the current status.
        for (network in DebugSdkBridge.getNetworks(activity)) {
            addRow(network.label()) {
                showTab(IntegrateStatusActivity.TAB_NETWORK_DEBUGGER, FoldItem(network, null))
            }
        }
    }

    companion object {
        fun newInstance() = NetworkMainIntegrateStatusFragment()
    }
}
