/*
 * Immutable two-value holder whose equality compares both fields through ObjectsCompat.equals.
 */
package sdk.proxy.component.support

class Pairs<F, S>(val first: F, val second: S) {

    override fun equals(o: Any?): Boolean {
        return if (o !is Pairs<*, *>) {
            // first and second of this pair may be null; null only equals null.
            false
        } else ObjectsCompat.equals(o.first, first) && ObjectsCompat.equals(o.second, second)
    }

    override fun hashCode(): Int {
        var hashCode = 0
        // XOR of the component hashes, with null counting as 0. Equal pairs get equal hashes, and
        // swapped pairs such as (a, b) and (b, a) hash alike.
        hashCode = hashCode xor (if (first == null) 0 else first.hashCode())
        hashCode = hashCode xor (if (second == null) 0 else second.hashCode())
        return hashCode
    }

    override fun toString(): String {
        return "Pair{" + first.toString() + " " + second.toString() + "}"
    }

    companion object {
        fun <A, B> create(a: A, b: B): Pairs<A, B> {
            return Pairs(a, b)
        }
    }
}
