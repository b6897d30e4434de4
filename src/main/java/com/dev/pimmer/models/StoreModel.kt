/*
 * Gathers everything shown for one store into a single value: general info, payment systems,
 * pickup options, promos, settings, catalog counters, grouped info entries and a contact. It can
 * also find the contacts entry's id across the info groups.
 */
package com.dev.pimmer.models

/**
 * Every property has a default, so StoreModel() builds an empty store whose contact uses the URL
 * type.
 */
data class StoreModel(
    val generalInfo: GeneralInfo = GeneralInfo(),
    var paymentSystems: List<PaymentSystem> = emptyList(),
    val pickupOptions: List<PickupOption> = emptyList(),
    val promo: List<Promo> = emptyList(),
    val settings: Settings = Settings(),
    val catalog: StoreCatalogModel = StoreCatalogModel(),
    val info: List<List<Info>> = emptyList(),
    val contact: Contact = Contact(typeContact = TypeContact.URL)
) {

    //идентификатор первой инфо-записи с типом CONTACTS
    fun findInfoId(): String? = info.firstNotNullOfOrNull { list ->
        list.find { it.type == TypeInfo.CONTACTS }?.infoId
    }
}
