/*
 * Provides overridable platform hooks: attaching a suppressed exception to a Throwable and
 * creating a Random. The reflective lookup of the Throwable methods happens once, when the private
 * holder object is first used.
 */
package support.throwable

import java.lang.reflect.Method
import kotlin.random.Random
import random.PlatformRandom

open class PlatformSupport {
    /**
     * When the lookup found no matching method, the safe call does nothing and the exception is
     * not attached.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = PlatformRandom()

    /** Throwable methods looked up by reflection. */
    private object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method?
        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            // Matches only the addSuppressed overload whose single parameter is a Throwable.
            addSuppressedMethod = methods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
            }
            getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
