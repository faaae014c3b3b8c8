/*
 * Contract for suggestion entries: each supplies the name that is displayed and matched.
 */
package vn.com.cyretro.mshopsalephone.customview.chip.suggest;

public interface ChipItem {
    String getName();
}
