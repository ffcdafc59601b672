// Stand-in for AndroidX Fragment's FragmentActivity (not on Maven Central): a plain Activity.
package androidx.fragment.app

import android.app.Activity

/**
 * Unlike AndroidX's FragmentActivity, this has no supportFragmentManager, so fragments cannot be
 * hosted.
 */
open class FragmentActivity : Activity()
