// Stand-in for the rating-prompt library's button listener (obfuscated name b.a.a.e, kept as the
// app writes it). Written from the one caller, MainActivity.onCreate.
package b.a.a;

public interface e {
    /**
     * The rating dialog's pressed button: DialogInterface.BUTTON_POSITIVE (rate),
     * BUTTON_NEGATIVE (later) or BUTTON_NEUTRAL (no thanks).
     */
    void a(int which);
}
