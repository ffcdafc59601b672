/*
 * Lets a tab switch its host IntegrateStatusActivity to another tab; the cast throws if the
 * fragment is hosted anywhere else.
 */
package com.torvolia.debug.fragment.base

import com.torvolia.debug.activity.IntegrateStatusActivity
import com.torvolia.debug.bean.FoldItem

/** A tab of IntegrateStatusActivity. */
abstract class BaseIntegrateStatusFragment : BaseFragment() {
    protected fun showTab(type: Int, item: FoldItem) = (activity as IntegrateStatusActivity).showTab(type, item)
}
