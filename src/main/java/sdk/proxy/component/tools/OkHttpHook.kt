/*
 * Adds interceptors supplied by each registered OkhttpProtocol service to an existing
 * OkHttpClient. addExtraIntercept copies the client's two interceptor lists and merges each
 * service's lists in through noDuplicateAdd. It then orders them with the comparator and writes
 * them back into the client's fields by reflection. Any exception along the way is caught and
 * printed.
 */
package sdk.proxy.component.tools

import com.jalvivel.foundation.utils.ReflectUtils
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.OkhttpProtocol
import com.dratetor.router.protocol.function.PriorityProtocol
import kotlin.jvm.JvmStatic
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object OkHttpHook {
    /**
     * Sorts by descending priority, and an interceptor without PriorityProtocol counts as priority
     * 0. Priorities 3 and 7 give 7-3=4, so the 7 goes first; a plain one against priority 5 gives
     * 5, so the priority one goes first. sortWith is stable, so ties keep their order.
     */
    private val comparator: Comparator<Interceptor> = object : Comparator<Interceptor> {
        override fun compare(o1: Interceptor, o2: Interceptor): Int {
            return if (o1 is PriorityProtocol && o2 is PriorityProtocol) {
                o2.priority - o1.priority
            } else if (o1 is PriorityProtocol) {
                -o1.priority
            } else if (o2 is PriorityProtocol) {
                o2.priority
            } else {
                0
            }
        }
    }

    @JvmStatic
    fun addExtraIntercept(client: OkHttpClient) {
        try {
            val originInterceptors = ArrayList(client.interceptors())
            val originNetworkInterceptors = ArrayList(client.networkInterceptors())
            val allServices = ComponentPool.getInstance().serviceComponents
                    .mapNotNull { (it as? OkhttpProtocol) }
            for (service in allServices) {
                noDuplicateAdd(originInterceptors, service.interceptors)
                noDuplicateAdd(originNetworkInterceptors, service.networkInterceptors)
            }
            originInterceptors.sortWith(comparator)
            originNetworkInterceptors.sortWith(comparator)
            ReflectUtils.reflect(client).field("interceptors", originInterceptors)
            ReflectUtils.reflect(client).field("networkInterceptors", originNetworkInterceptors)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun noDuplicateAdd(totalInterceptors: MutableList<Interceptor>, interceptors: List<Interceptor>) {
        outerLoop@ for (interceptor in interceptors) {
            // Duplicates are judged by simple class name only. An interceptor whose class name is
            // already in the list, from the client or an earlier service, is skipped, so the first
            // one seen wins.
            val key = interceptor.javaClass.simpleName
            for (item in totalInterceptors) {
                if (item.javaClass.simpleName == key) {
                    continue@outerLoop
                }
            }
            totalInterceptors.add(interceptor)
        }
    }
}
