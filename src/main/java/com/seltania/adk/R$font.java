/*
 * Holds four font IDs under the 0x7f09 prefix, with entry indexes 0 through 3.
 */
package com.seltania.adk;

public final class R$font {
  public static final int roboto = 0x7f090000;

  public static final int roboto_bold_700 = 0x7f090001;

  public static final int roboto_medium_500 = 0x7f090002;

  public static final int roboto_regular_400 = 0x7f090003;

  private R$font() {}
}
