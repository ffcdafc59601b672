/*
 * Lists each placement id from DebugSdkBridge as a button. Clicking one opens tab 2 with an entry
 * whose title and placement are both that id, and with no network chosen yet.
 */
package com.torvolia.debug.fragment.onlineplc

import com.torvolia.debug.activity.OnlinePlacementActivity
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment
import com.torvolia.debug.manager.DebugSdkBridge

/** Tab 1: the placements that the app created ads with; choosing one lists its ad sources. */
class OnlinePlcCfgFragment : BaseOnlinePlcFragment() {

    override fun render() {
        for (placementId in DebugSdkBridge.getPlacementIds()) {
            addRow(placementId) {
                // The id serves as the title as well, since nothing else names a placement here.
                val info = MediatedInfo.NetworkDebuggerInfo(placementId, placementId)
                showTab(OnlinePlacementActivity.TAB_DEBUG, FoldItem(null, info))
            }
        }
    }

    companion object {
        fun newInstance() = OnlinePlcCfgFragment()
    }
}
