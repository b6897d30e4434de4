/*
 * Models one selectable attribute and its choices; both methods read each Choice's isSelected
 * flag, one to list the picks and one to check that a required attribute has one.
 */
package com.dev.pimmer.models

data class Option(
    var choices: List<Choice> = ArrayList(),
    val attributeId: String = "",
    val defaultChoice: String = "",
    val main: Boolean = false,
    val name: String = "",
    val required: Boolean = false,
    val type: String = "",
    @Transient var isOpen: Boolean = true
) {
    fun getSelectedChoices(): List<String> {
        val selectedChoices = mutableListOf<String>()
        choices.forEach {
            if (it.isSelected) {
                selectedChoices.add(it.choiceId)
            }
        }
        return selectedChoices
    }

    /**
     * Unrequired options always pass; required ones need a selected choice, so an empty choices
     * list fails.
     */
    fun isValid(): Boolean {
        if (!required) {
            return true
        }
        choices.forEach {
            if (it.isSelected) {
                return true
            }
        }
        return false
    }
}
