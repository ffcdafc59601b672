/*
 * Base of every debugger tab. onCreateView builds a vertical column inside a ScrollView and calls
 * show(), which empties the column and asks render() to add rows through addRow. bindData stores
 * the FoldItem that render reads. With updateData it re-renders at once, but only once the view
 * exists; before that, onCreateView renders with the stored item. runSourceTest feeds
 * AdOperateFactory's outcomes both into the column and into outcomes, which subclasses can share.
 */
package com.torvolia.debug.fragment.base

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.DebuggerShareBean
import com.torvolia.debug.bean.FoldItem

/**
 * A debugger tab: a column of rows that render() fills when the view is made and each time the tab
 * is bound to an item with updateData.
 */
abstract class BaseFragment : Fragment() {
    protected var item: FoldItem? = null
        private set
    /**
     * Null until onCreateView; show and addRow require it.
     */
    private var rows: LinearLayout? = null

    /** The outcomes of the source test that runSourceTest started, in order. */
    protected val outcomes = mutableListOf<String>()

    open fun getShareBean(): DebuggerShareBean? = null

    open fun handleBackPressed() = false

    fun bindData(item: FoldItem, updateData: Boolean) {
        this.item = item
        // Before the view exists this is skipped, because onCreateView will render with the item
        // stored above.
        if (updateData && rows != null) show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        show()
        return ScrollView(activity).apply { addView(rows) }
    }

    private fun show() {
        // Emptying the column first keeps re-renders from stacking duplicate rows.
        rows!!.removeAllViews()
        render()
    }

    protected abstract fun render()

    /** Adds a row of text; one with onClick is a button. */
    protected fun addRow(text: CharSequence, onClick: (() -> Unit)? = null) {
        val row = if (onClick == null) TextView(activity) else Button(activity)
        row.text = text
        onClick?.let { row.setOnClickListener { it() } }
        rows!!.addView(row)
    }

    /** Loads and shows the item's placement, listing each outcome as it comes. */
    protected fun runSourceTest() {
        // Each run starts a fresh list, so re-rendering drops the previous run's outcomes.
        outcomes.clear()
        // Throws unless the bound item carries a debugger entry.
        AdOperateFactory.loadAndShow(activity, item!!.debuggerInfo!!.placementId) {
            outcomes += it
            addRow(it)
        }
    }
}
