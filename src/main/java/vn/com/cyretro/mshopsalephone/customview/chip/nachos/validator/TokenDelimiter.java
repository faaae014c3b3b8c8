package vn.com.cyretro.mshopsalephone.customview.chip.nachos.validator;

/**
 * A delimiter for tokens
 */

public interface TokenDelimiter {

    /**
     * Tells whether the given character separates one token from the next.
     */
    boolean isDelimiter(Character character);
}
