/*
 * Single-method listener that is given a language code through changedLang.
 */
package com.dev.pimmer.interaction;

public interface LangChangeInterface {
    void changedLang(String code);
}
