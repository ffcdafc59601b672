/*
 * Lets a tab switch its host OnlinePlacementActivity to another tab; the cast throws if the
 * fragment is hosted anywhere else.
 */
package com.torvolia.debug.fragment.base

import com.torvolia.debug.activity.OnlinePlacementActivity
import com.torvolia.debug.bean.FoldItem

/** A tab of OnlinePlacementActivity. */
abstract class BaseOnlinePlcFragment : BaseFragment() {
    protected fun showTab(type: Int, item: FoldItem) = (activity as OnlinePlacementActivity).showTab(type, item)
}
