package unnamed;

/**
 * Checks on strings.
 */
public class StringChecks {

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) return false;
        }
        return true;
    }
}
