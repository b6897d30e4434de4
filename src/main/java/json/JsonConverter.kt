package json

import com.google.gson.Gson

/**
 * Turns a model into the JSON string handed to another screen in its arguments.
 */
class JsonConverter {
    fun toJson(value: Any?): String = Gson().toJson(value)
}
