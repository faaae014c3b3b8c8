/*
 * Converts between plain text and chip spans in an editable. Each chip is written as a space, a
 * U+001F separator, the chip text, another separator and a space, and the chip object is set as a
 * span over all of it. tokenize scans backwards, skipping text between separators, and uses
 * findTokenStart and findTokenEnd to bound the plain text lying outside chips. convertAllTokens
 * then replaces those ranges, last first, with chips built by the ChipFactory. convertToChips
 * stores the editor that createChipSpan attaches to every chip made afterwards, so chips created
 * before that call get no editor.
 */
package vn.com.cyretro.mshopsalephone.customview.chip.nachos.tokenizer;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.com.cyretro.mshopsalephone.customview.chip.nachos.ChipsEditor;
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.chip.Chip;
import vn.com.cyretro.mshopsalephone.customview.chip.nachos.chip.ChipFactory;

/**
 * A {@link vn.com.cyretro.mshopsalephone.customview.chip.nachos.tokenizer.ChipTokenizer} implementation that wraps
 * each chip's text between unit separator characters and marks the whole chip text with the chip span.
 */
public class ChipTokenizerImpl<C extends Chip> implements ChipTokenizer {

    private Context context;
    @NonNull
    private ChipFactory<C> chipFactory;
    /**
     * The class of the chip object in use, to provide to Spannable.getSpans()
     */
    @NonNull
    private Class<C> chipClass;
    // Comparator for tokens, must sort the tokens in reverse order
    private Comparator<Pair<Integer, Integer>> tokenOrder = new Comparator<Pair<Integer, Integer>>() {
        @Override
        public int compare(Pair<Integer, Integer> pair, Pair<Integer, Integer> pair2) {
            // Orders by start index, highest first; the start indexes are never negative, so the
            // subtraction cannot overflow.
            return pair2.first - pair.first;
        }
    };

    /**
     * Null until convertToChips stores one; while null, createChipSpan builds chips without
     * attaching an editor.
     */
    @Nullable
    private ChipsEditor chipEditor;

    /**
     * Constructs a {@link ChipTokenizerImpl} object
     */
    public ChipTokenizerImpl(Context context, @NonNull ChipFactory<C> chipFactory, @NonNull Class<C> chipClass) {
        this.context = context;
        this.chipFactory = chipFactory;
        this.chipClass = chipClass;
    }

    /**
     * For chip text "abc" the markup is seven characters (space, separator, a, b, c, separator,
     * space), and the span covers all seven, so getChipStart and getChipEnd report the padded
     * bounds.
     */
    private CharSequence createChipSpan(C chip) {
        String startDelimiterString = Character.toString('\u001f');
        String windowString = Character.toString(' ');
        CharSequence text = new StringBuilder(windowString).append(startDelimiterString).append(chip.getText()).append(startDelimiterString).append(windowString);
        SpannableString markupText = new SpannableString(text);

        if (chipEditor != null) {
            chipFactory.attachEditor(chip, chipEditor);
        }

        markupText.setSpan(chip, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return markupText;
    }


    @Override
    @NonNull
    public List<Pair<Integer, Integer>> tokenize(CharSequence text) {
        List<Pair<Integer, Integer>> list = new ArrayList<>();

        // Walking from the end finds each token after the ones to its right, so the list comes out
        // with start indexes descending.
        int i = text.length() - 1;
        int end;
        boolean inChip = false;
        char c;
        while (i >= 0) {
            // Make one pass to find the words
            c = text.charAt(i);
            // Separators come in pairs around chip text, so flipping the flag at each one tracks
            // whether the scan is inside a chip.
            if (c == '\u001f') {
                inChip = !inChip;
                i--;
                continue;
            }
            if (Character.isWhitespace(c) || inChip) {
                i--;
                continue;
            }
            // Both helpers stop only at separators, not at whitespace, so "ab cd" with no chips
            // yields the single pair (0, 5); moving i to start skips the rest of that token.
            int start = findTokenStart(text, i);
            end = findTokenEnd(text, i);
            if (end - start >= 1) {
                list.add(new Pair<>(start, end));
                i = start;
            }
            i--;
        }
        return list;
    }

    @Override
    public int getChipStart(Chip chip, Spanned text) {
        return text.getSpanStart(chip);
    }

    @Override
    public void convertToChips(Editable editable, ChipsEditor editor) {
        chipEditor = editor;
        Chip[] chips = getChips(0, editable.length(), editable);
        for (Chip chip : chips) {
            // The start is read before deleting, because deleting removes the span, and the
            // recreated chip markup is inserted back at that same index.
            int chipStart = getChipStart(chip, editable);
            deleteChip(chip, editable);
            C newChip = chipFactory.recreateChip(context, (C) chip);
            CharSequence text = createChipSpan(newChip);
            editable.insert(chipStart, text);
        }

    }

    @Override
    public void replaceChipWithText(Chip chip, Editable editable) {
        int chipStart = getChipStart(chip, editable);
        int chipEnd = getChipEnd(chip, editable);

        // The span is removed first, and the replace covers the padding spaces and separators too,
        // so only the chip's own text remains.
        editable.removeSpan(chip);
        editable.replace(chipStart, chipEnd, chip.getText());
    }

    @Override
    public void removeChip(Chip chip, Editable editable) {
        deleteChip(chip, editable);
    }

    @Override
    public int getChipEnd(Chip chip, Spanned text) {
        return text.getSpanEnd(chip);
    }

    @Override
    public int findTokenEnd(CharSequence text, int currentIndex) {
        int i = currentIndex;
        int length = text.length();

        while (i < length) {
            char c = text.charAt(i);
            // Returns the index just before the separator, and in chip markup that index holds the
            // chip's leading space; for "xy" followed by a chip, scanning from index 1 gives end 2
            // and the token "xy".
            if (c == '\u001f')
                return i - 1;
            i++;
        }
        return length;
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != '\u001f') {
            i--;
        }
        // Whitespace right after a separator is skipped, but the i > 0 check means a token
        // starting at index 0 keeps its leading spaces; createChipText trims them later.
        while (i > 0 && i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public C[] getChips(int start, int end, Spanned text) {
        C[] chips = text.getSpans(start, end, chipClass);
        // Falls back to an empty array of the chip class, so callers can loop over the result
        // without a null check.
        if (chips == null) {
            //noinspection unchecked
            chips = (C[]) Array.newInstance(chipClass, 0);
        }
        return chips;
    }

    @Override
    public void convertAllTokens(Editable text) {
        List<Pair<Integer, Integer>> tokens = tokenize(text);
        // Replace from the last token backwards so the indexes of the earlier tokens stay valid
        Collections.sort(tokens,tokenOrder);
        for (Pair<Integer, Integer> token : tokens) {
            int start = token.first;
            int end = token.second;
            CharSequence originalText = text.subSequence(start, end);
            CharSequence chipText = createChipText(originalText, null);
            text.replace(start, end, chipText);
        }
    }

    /**
     * Create a chip from the trimmed token text and return it as spanned chip text.
     */
    @Override
    public CharSequence createChipText(CharSequence tokenText, @Nullable Object data) {
        String chipText = tokenText.toString().trim();
        return createChipSpan(chipFactory.createChip(context, chipText, data));
    }

    @Override
    public void deleteChip(Chip chip, Editable editable) {
        int chipStart = getChipStart(chip, editable);
        int chipEnd = getChipEnd(chip, editable);

        editable.removeSpan(chip);
        // A chip that is not in the text has both bounds reported as -1, so in that case nothing
        // is deleted.
        if (chipStart != chipEnd) {
            editable.delete(chipStart, chipEnd);
        }
    }
}
