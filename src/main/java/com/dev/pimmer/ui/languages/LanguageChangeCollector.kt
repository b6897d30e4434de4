package com.dev.pimmer.ui.languages

import com.dev.pimmer.interaction.SDKInteraction
import com.dev.pimmer.ui.PimStoreActivity
import kotlinx.coroutines.flow.FlowCollector

/** Notifies the SDK of a changed language and reloads the hosting activity. */
class LanguageChangeCollector(
    private val fragment: LanguageFragment
) : FlowCollector<LanguageViewModel.UiEvent> {
    /**
     * Only Close is handled. The SDK delegate is optional and the reload runs either way. The
     * cast requires the fragment to be attached to a PimStoreActivity.
     */
    override suspend fun emit(value: LanguageViewModel.UiEvent) {
        if (value is LanguageViewModel.UiEvent.Close) {
            if (SDKInteraction.langDelegate != null) SDKInteraction.langDelegate?.changedLang(value.lang)
            (fragment.activity as PimStoreActivity).reload()
        }
    }
}
