/*
 * Translates the language names that Dart sends into the SDK's LangCodes values, which
 * PimConfig.setLang uses.
 */
package flutter.pimsdk

import com.dev.pimmer.LangCodes

object LangCodeMapper {
        fun toLangCode(code: String): LangCodes {
            // Matching is exact and case-sensitive, so "English" or "german" both give Kazakh.
            return when (code) {
                "english" -> LangCodes.English
                "russian" -> LangCodes.Russian
                "kazakh" -> LangCodes.Kazakh
                "kyrgyz" -> LangCodes.Kyrgyz
                "uzbek" -> LangCodes.Uzbek
                "french" -> LangCodes.French
                "spanish" -> LangCodes.Spanish
                "portuguese" -> LangCodes.Portuguese
                "chinese" -> LangCodes.Chinese
                "indonesian" -> LangCodes.Indonesian
                "vietnamese" -> LangCodes.Vietnamese
                else -> LangCodes.Kazakh
            }
        }
    }
