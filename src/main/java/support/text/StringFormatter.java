package support.text;

/**
 * String building shortcuts.
 */
public class StringFormatter {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String text, int number) {
        return text + number;
    }
}
