/*
 * Starts the source test each time the tab renders, and shares the outcomes gathered so far, one
 * per line.
 */
package com.torvolia.debug.fragment

import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.fragment.base.BaseIntegrateStatusFragment

/** Tab 4: loads and shows the entry's test ad and lists each outcome; shares that list. */
class NetworkSourceTestFragment : BaseIntegrateStatusFragment() {

    override fun render() = runSourceTest()

    /**
     * The bean is built at click time, so a share during a run sends only the outcomes received so
     * far.
     */
    override fun getShareBean() = DebuggerShareBean(outcomes.joinToString("\n"))

    companion object {
        fun newInstance() = NetworkSourceTestFragment()
    }
}
