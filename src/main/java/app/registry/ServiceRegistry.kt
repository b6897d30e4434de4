/*
 * Keeps one process-wide slot each for a payment, temp-data and Firebase implementation, which
 * callers fill through the setters and read back through the getters. The slots live in the
 * companion object, so all callers share them whether or not a ServiceRegistry instance exists.
 */
package app.registry

import com.dev.pimmer.interaction.FirebaseInterface
import com.dev.pimmer.interaction.PaymentInterface
import com.dev.pimmer.interaction.TempDataInterface

/**
 * AppServices Registry
 *
 * Holds interface implementations at runtime.
 */
class ServiceRegistry {
    companion object {
        // Interface references
        private var paymentInterface: PaymentInterface? = null
        /**
         * Each getter returns null until its setter has run, and passing null clears the slot
         * again.
         */
        private var tempDataInterface: TempDataInterface? = null
        private var firebaseInterface: FirebaseInterface? = null

        // Accessor methods
        fun setPaymentInterface(pi: PaymentInterface?) {
            paymentInterface = pi
        }

        fun getPaymentInterface(): PaymentInterface? {
            return paymentInterface
        }

        fun setTempDataInterface(tdi: TempDataInterface?) {
            tempDataInterface = tdi
        }

        fun getTempDataInterface(): TempDataInterface? {
            return tempDataInterface
        }

        fun setFirebaseInterface(fi: FirebaseInterface?) {
            firebaseInterface = fi
        }

        fun getFirebaseInterface(): FirebaseInterface? {
            return firebaseInterface
        }
    }
}
