/*
 * Formats and validates token text, and each method is given the chip tokenizer in use.
 */
package vn.com.cyretro.mshopsalephone.customview.chip.nachos.validator;

import androidx.annotation.NonNull;

import vn.com.cyretro.mshopsalephone.customview.chip.nachos.tokenizer.ChipTokenizer;

public interface ChipFormatter {

    CharSequence format(@NonNull ChipTokenizer tokenizer, CharSequence tokenText);

    boolean isValid(@NonNull ChipTokenizer tokenizer, CharSequence tokenText);
}
