/*
 * Adds Option helpers that compile into a JVM class named OptionKt.
 */
@file:JvmName("OptionKt")

package com.dev.pimmer.models

fun Option.isMulti(): Boolean {
    return type.contains("multi")
}

fun Option.isRequired(): Boolean {
    return required
}
