package result

import com.google.gson.JsonParser
import resource.Resource
import retrofit2.HttpException

/**
 * Turns a call's result or its exception into a Resource. An HTTP error keeps its status code and
 * the server's message; any other failure has no code.
 */
class ResultHandler {

    fun <T> success(data: T): Resource<T> = Resource.success(data)

    fun <T> error(e: Exception): Resource<T> {
        if (e is HttpException) {
            val body = e.response()?.errorBody()?.string()
            val message = runCatching {
                JsonParser.parseString(body).asJsonObject.get("message").asString
            }.getOrNull()
            return Resource.error(e.code(), null, message ?: e.message())
        }
        return Resource.error(null, null, e.message)
    }
}
