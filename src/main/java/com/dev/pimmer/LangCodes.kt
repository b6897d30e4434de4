package com.dev.pimmer

/**
 * The languages a host can set (PimConfig.setLang); key is the code the API takes.
 */
enum class LangCodes(val key: String) {
    English("en"),
    Russian("ru"),
    Kazakh("kk"),
    Kyrgyz("ky"),
    Uzbek("uz"),
    French("fr"),
    Spanish("es"),
    Portuguese("pt"),
    Chinese("zh"),
    Indonesian("id"),
    Vietnamese("vi")
}
