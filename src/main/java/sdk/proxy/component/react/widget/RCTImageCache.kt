package sdk.proxy.component.react.widget

import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class RCTImageCache private constructor() {

    /**
     * Values sit behind WeakReference, so the garbage collector may clear them at any time. get
     * can return null after put.
     */
    private val mCache: MutableMap<String, WeakReference<Int>> = LinkedHashMap()

    fun put(key: String, drawableId: Int) {
        mCache.put(key, WeakReference(drawableId))
    }

    fun get(key: String): Int? = mCache[key]?.get()

    /**
     * Needs the key to be present and its reference not yet cleared.
     */
    fun has(key: String): Boolean =
        mCache.containsKey(key) && get(key) != null

    fun remove(key: String) {
        if (!mCache.containsKey(key)) return
        mCache.remove(key)
    }

    companion object {

        /**
         * lazy is synchronized by default, so only one instance is ever created.
         */
        val INSTANCE: RCTImageCache by lazy {
            RCTImageCache()
        }

    }

}
