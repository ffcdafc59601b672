// Stand-in for the game engine's script bridge (the engine is not rebuilt). The app sets its
// callback; the script's side (the start command, tests) hands calls in and listens to what the
// app sends back.
package com.cocos.lib

object JsbBridge {
    fun interface ICallback {
        fun onScript(funcName: String, param: String?)
    }

    private var callback: ICallback? = null
    private var scriptListener: ICallback? = null

    @JvmStatic
    fun setCallback(callback: ICallback) {
        this.callback = callback
    }

    /** Sends a message to the script; param is null for the one-argument form. */
    @JvmStatic
    @JvmOverloads
    fun sendToScript(funcName: String, param: String? = null) {
        // Without a listener the message is dropped, whereas Cocos's bridge passes it into the
        // script engine.
        scriptListener?.onScript(funcName, param)
    }

    /** The script's side: hands a script call to the callback that the app set. */
    @JvmStatic
    fun callFromScript(funcName: String, param: String?) {
        callback?.onScript(funcName, param)
    }

    /** The script's side: receives each message that sendToScript sends. */
    @JvmStatic
    fun setScriptListener(listener: ICallback?) {
        scriptListener = listener
    }
}
