// Stand-in for the rating-prompt library's button listener, written from the one caller,
// MainActivity.onCreate.
package hotchemi.android.rate;

public interface OnClickButtonListener {
    /**
     * The rating dialog's pressed button: DialogInterface.BUTTON_POSITIVE (rate),
     * BUTTON_NEGATIVE (later) or BUTTON_NEUTRAL (no thanks).
     */
    void onClickButton(int which);
}
