/*
 * Frames every debugger screen. onCreate inflates the subclass's layout, wires the title bar's
 * back and share controls, and only then calls init(). Subclasses therefore fill their screen in
 * init() with the title bar already usable. The share control asks getShareBean() at click time,
 * so what it sends follows the screen's current state.
 */
package com.torvolia.debug.activity.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.bean.DebuggerShareBean

/**
 * A debugger screen: the layout from getLayoutId() with its title bar (back, title, share), then
 * init().
 */
abstract class BaseCommonViewActivity : Activity() {

    abstract fun getLayoutId(): Int

    open fun init() {
    }

    /** What the share control sends; null sends nothing. */
    open fun getShareBean(): DebuggerShareBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain the back, share and title views, or the !! lookups here and
        // below throw.
        setContentView(getLayoutId())
        findViewById<View>(R.id.torvolia_debug_ac_back)!!.setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.torvolia_debug_ac_share)!!.setOnClickListener { share() }
        // init() runs last, so overrides may already call setTitleText and setShareVisible.
        init()
    }

    fun setTitleText(title: CharSequence) {
        findViewById<TextView>(R.id.torvolia_debug_ac_title)!!.text = title
    }

    fun setShareVisible(visible: Boolean) {
        findViewById<View>(R.id.torvolia_debug_ac_share)!!.visibility =
                if (visible) View.VISIBLE else View.GONE
    }

    private fun share() {
        val bean = getShareBean() ?: return
        // The bean's text goes out as plain text, and a chooser with no title lets the user pick
        // the receiving app.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, bean.text)
        startActivity(Intent.createChooser(send, null))
    }
}
