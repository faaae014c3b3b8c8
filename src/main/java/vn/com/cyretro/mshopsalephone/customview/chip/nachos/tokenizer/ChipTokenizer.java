package vn.com.cyretro.mshopsalephone.customview.chip.nachos.tokenizer;

import android.text.Editable;
import android.text.Spanned;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import vn.com.cyretro.mshopsalephone.customview.chip.nachos.ChipsEditor;
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.chip.Chip;

/**
 * A class responsible for converting back and forth between
 * {@link CharSequence}s and {@link Chip}s in a {@link android.widget.TextView}.
 */
public interface ChipTokenizer {

    /**
     * Find the tokens outside of chips as a list of start and end indexes.
     */
    @NonNull
    List<Pair<Integer, Integer>> tokenize(CharSequence text);

    /**
     * Returns the start of given chip.
     */
    int getChipStart(Chip chip, Spanned text);

    /**
     * Recreate all chips in the text and attach them to the given editor.
     */
    void convertToChips(Editable text, ChipsEditor editor);
    /**
     * Replace the provided chip with the text it replaced.
     */
    void replaceChipWithText(Chip chip, Editable editable);

    /**
     * Remove the provided chip, replacing it with nothing. */
    void removeChip(Chip chip, Editable editable);

    /**
     * Returns the end of given chip.
     */
    int getChipEnd(Chip chip, Spanned text);

    /**
     * Finds the end of the token starting at the given index.
     *
     * @return The index where the token terminates
     */
    int findTokenEnd(CharSequence text, int cursor);

    /**
     * Find the start of the token ending at the given index.
     *
     * @return The index where the token starts
     */
    int findTokenStart(CharSequence text, int cursor);

    /**
     * Find all the chips in a given range and return them as an array.
     */
    @NonNull
    Chip[] getChips(int start, int end, Spanned text);

    /**
     * Convert all tokens in {@code text} to chips.
     */
    void convertAllTokens(Editable text);

    /**
     * Create a chip for the given token text and return it as spanned chip text.
     */
    CharSequence createChipText(CharSequence tokenText, @Nullable Object data);

    /**
     * Delete the provided chip, removing it from the text.
     */
    void deleteChip(Chip chip, Editable editable);
}
