package cydania.g360.util;

/**
 * Reads numbers from the fields of device lines.
 */
public class ParserHelper {

    /**
     * @param value the field
     * @return its whole number
     * @throws NumberFormatException if the field is no whole number
     */
    public static int parseInt(String value) {
        return Integer.parseInt(value);
    }

    /**
     * @param value the field
     * @return its number
     * @throws NumberFormatException if the field is no number
     */
    public static float parseFloat(String value) {
        return Float.parseFloat(value);
    }
}
