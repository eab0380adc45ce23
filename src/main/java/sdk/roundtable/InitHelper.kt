package sdk.roundtable

/**
 * Counts the engine's init calls, so that repeated ones can be answered without a second init.
 */
class InitHelper private constructor() {

    companion object {
        private val instance = InitHelper()

        @JvmStatic
        fun getInstance(): InitHelper = instance
    }

    @Volatile
    private var count = 0

    fun getCount(): Int = count

    @Synchronized
    fun increase() {
        count++
    }

    @Synchronized
    fun reset() {
        count = 0
    }
}
