package collections

object CollectionUtil {
    fun <T> empty(): List<T> = emptyList()

    fun <T> firstOrNull(list: List<T>): T? = list.firstOrNull()
}
