package sdk.proxy.component.react.widget

import java.util.LinkedHashMap

class RCTImageCache private constructor() {

    /**
     * Values are held directly and stay until they are removed. get returns null only for keys
     * that were never put or have been removed.
     */
    private val mCache: MutableMap<String, Int> = LinkedHashMap()

    fun put(key: String, drawableId: Int) {
        mCache.put(key, drawableId)
    }

    fun get(key: String): Int? = mCache[key]

    /**
     * Needs the key to be present with a stored value.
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
