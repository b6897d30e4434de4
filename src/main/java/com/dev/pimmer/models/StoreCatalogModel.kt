package com.dev.pimmer.models

data class StoreCatalogModel(
    var favorite: Int = 0, //количество продуктов в избранном
    val sale: Int = 0, //количество акционных продуктов
    val isEmpty: Boolean = false,
    val hasCategories: Boolean = false
) {

    /**
     * Изменяет количество избранного на i, не опуская его ниже нуля
     */
    fun favPlus(i: Int) {
        favorite += i
        // Example: favorite 2 and favPlus(-5) gives 0, not -3.
        if (favorite < 0) favorite = 0
    }
}
