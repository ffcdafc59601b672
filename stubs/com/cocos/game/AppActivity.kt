// Stand-in for the game engine's activity (the engine is not rebuilt): a plain Activity, so every
// lifecycle method that GameActivity overrides is the platform's own.
package com.cocos.game

import android.app.Activity

/**
 * Unlike Cocos's AppActivity, no engine view or script runtime starts here.
 */
open class AppActivity : Activity()
