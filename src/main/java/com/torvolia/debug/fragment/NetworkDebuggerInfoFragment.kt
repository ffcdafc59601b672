/*
 * Shows the entry handed over from tab 2. Its button turns the process-wide debug mode on before
 * it opens tab 4 with the same FoldItem, so tab 4 loads this entry's placement.
 */
package com.torvolia.debug.fragment

import com.torvolia.debug.R
import com.torvolia.debug.activity.IntegrateStatusActivity
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment
import com.torvolia.debug.manager.DebugModeManager

/** Tab 3: the debugger entry, and a button that turns debug mode on and opens the source test. */
class NetworkDebuggerInfoFragment : BaseIntegrateStatusFragment() {

    override fun render() {
        // Both the item and its entry must be bound, or nothing is rendered.
        val item = item ?: return
        val info = item.debuggerInfo ?: return
        addRow(info.title)
        addRow(info.placementId)
        addRow(getString(R.string.torvolia_debug_start_source_test)) {
            DebugModeManager.setDebugMode(true)
            showTab(IntegrateStatusActivity.TAB_SOURCE_TEST, item)
        }
    }

    companion object {
        fun newInstance() = NetworkDebuggerInfoFragment()
    }
}
