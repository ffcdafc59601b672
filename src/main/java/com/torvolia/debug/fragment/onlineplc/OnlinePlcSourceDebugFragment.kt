/*
 * Starts the source test for the bound entry's placement on every render and lists outcomes as
 * they arrive. Unlike the integration screen's test tab, it leaves share at the base default of
 * nothing.
 */
package com.torvolia.debug.fragment.onlineplc

import com.torvolia.debug.fragment.base.BaseOnlinePlcFragment

/** Tab 3: loads and shows the placement through the chosen source and lists each outcome. */
class OnlinePlcSourceDebugFragment : BaseOnlinePlcFragment() {

    override fun render() = runSourceTest()

    companion object {
        fun newInstance() = OnlinePlcSourceDebugFragment()
    }
}
