/*
 * Static helpers that build strings and do small int arithmetic; the ad listeners use startBuilder
 * and concatInt. The capacity argument only presizes the StringBuilder, so any non-negative
 * capacity gives the same text, because the builder grows as needed.
 */
package app.text;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {
    /**
     * Multiplies before dividing in int math, so the quotient truncates toward zero and a large
     * product can overflow. scaleOffset(5, 3, 2, 10) gives 10 + 15/2 = 17. A divisor of 0 throws
     * ArithmeticException.
     */
    public static int scaleOffset(int value, int multiplier, int divisor, int offset) {
        return offset + ((multiplier * value) / divisor);
    }

    /**
     * String.valueOf turns null into "null", so stringLengthOffset(null, 1) returns 5 instead of
     * throwing.
     */
    public static int stringLengthOffset(String value, int offset) {
        return offset + String.valueOf(value).length();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    /**
     * The fragment appears in the text through its toString.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static String concat3(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }

    /**
     * Appends to the caller's builder, so the text stays in it after the call and repeated calls
     * accumulate.
     */
    public static String appendAndGet(StringBuilder builder, String prefix, String suffix) {
        builder.append(prefix);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Same as appendAndGet, but the first part is the parser's current position description.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Returns the builder rather than a String, so callers can keep appending to it.
     */
    public static StringBuilder newSizedBuilder(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder startBuilderPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String buildStringInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String buildStringMixed(int capacity, String prefix, int value, String suffix, int suffixValue) {
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix).append(suffixValue).toString();
    }

    public static String buildString2(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String buildString3(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String buildString4(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }
}
