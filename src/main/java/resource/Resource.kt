package resource

import com.dev.pimmer.utils.network.Status

/**
 * The outcome of one API call: its status, the data on success, and on error a message and the
 * HTTP code (null when no answer came back).
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?, val code: Int?) {

    companion object ResourceFactory {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null, null)

        fun <T> error(code: Int?, data: T?, message: String? = null): Resource<T> =
            Resource(Status.ERROR, data, message, code)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null, null)
    }
}
