package sdk.proxy.component.support

import java.util.Arrays
import java.util.Objects
import kotlin.jvm.JvmStatic

object ObjectsCompat {
    @JvmStatic
    fun equals(a: Any?, b: Any?): Boolean {
        // == calls a.equals(b); a null a equals only a null b.
        return a == b
    }

    fun hashCode(o: Any?): Int {
        return o?.hashCode() ?: 0
    }

    fun hash(vararg values: Any?): Int {
        return Objects.hash(*Arrays.copyOf(values, values.size))
    }
}
