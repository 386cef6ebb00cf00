/*
 * Turns an array of digit character codes into a 42-entry sequence of widths: four 8-width
 * segments around two 5-width finder patterns. toSegmentValues splits the number into four segment
 * values, and toWidths maps each value through a group table to two interleaved width runs.
 * checksum weights all 32 widths modulo 79, and assemble lays out the segments with the finder
 * rows the checksum picks. Everything is static, and each loop-running method reads
 * ControlFlags.earlyExit once on entry.
 */
package com.syderix.core.encode.linear.databar;

import java.math.BigInteger;

class ChecksumCodec {
    /**
     * 42 is four 8-width segments plus two 5-width finder patterns, matching the six loops in
     * assemble.
     */
    private static int outputLength = 42;
    private static int segmentWidthCount = 8;
    private static int halfWidthCount = 4;
    private static int finderWidthCount = 5;
    private static int[][] finderPatterns = {};
    /**
     * Column indices into each row of outerGroups and innerGroups: base, upper limit, module
     * counts and maximum widths for the two halves, and the divisors that split a value into those
     * halves.
     */
    private static int colBase = 0;
    private static int colLimit = 1;
    private static int colFirstModules = 2;
    private static int colSecondModules = 3;
    private static int colFirstMaxWidth = 4;
    private static int colSecondMaxWidth = 5;
    private static int colInnerDivisor = 6;
    private static int colOuterDivisor = 7;
    private static int[][] outerGroups = {};
    private static int[][] innerGroups = {};
    private static int segmentCount = 4;
    private static String pairDivisor;
    private static int segmentDivisor;

    static {
        // XOR-decodes the divisor digits
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            char key;
            switch (index % 5) {
                case 0:
                    key = 't';
                    break;
                case 1:
                    key = '~';
                    break;
                case 2:
                    key = '\u001f';
                    break;
                case 3:
                    key = 'V';
                    break;
                default:
                    key = 'z';
                    break;
            }
            // The key repeats every five characters, chosen by index % 5.
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (length > index);
        pairDivisor = new String(chars).intern();
        segmentDivisor = 1597;
    }

    /**
     * Returns the first row whose limit is at least value, searching outerGroups for segments 0
     * and 2 and innerGroups otherwise; rows must be in ascending limit order, and -1 means value
     * is above every limit.
     */
    private static int findGroup(long value, int segment) {
        // when set, each loop stops after its first pass
        boolean earlyExit = ControlFlags.earlyExit;
        if (isOuterSegment(segment)) {
            for (int i = 0; i < outerGroups.length; i++) {
                if (value <= ((long) outerGroups[i][colLimit])) {
                    return i;
                }
                if (earlyExit) {
                    break;
                }
            }
            if (!earlyExit) {
                return -1;
            }
        }
        for (int i = 0; i < innerGroups.length; i++) {
            if (value <= ((long) innerGroups[i][colLimit])) {
                return i;
            }
            if (earlyExit) {
                break;
            }
        }
        return -1;
    }

    private static boolean isOuterSegment(int segment) {
        return segment == 0 || segment == 2;
    }

    public static int[] encode(int[] digits) {
        int[][] widths = toWidths(toSegmentValues(digits));
        return assemble(widths, checksum(widths));
    }

    private static int[][] toWidths(long[] values) {
        boolean earlyExit = ControlFlags.earlyExit;
        int[][] result = new int[segmentCount][segmentWidthCount];
        for (int segment = 0; segment < segmentCount; segment++) {
            int[] firstWidths;
            int[] secondWidths;
            computed:
            {
                if (isOuterSegment(segment)) {
                    // A -1 from findGroup makes this row lookup throw
                    // ArrayIndexOutOfBoundsException.
                    int group = findGroup(values[segment], segment);
                    int base = outerGroups[group][colBase];
                    // Outer segments take the quotient of value minus base as the first half and
                    // the remainder as the second, so 23 over a divisor of 10 gives 2 and 3.
                    long firstValue = (values[segment] - ((long) base)) / ((long) outerGroups[group][colOuterDivisor]);
                    long secondValue = (values[segment] - ((long) base)) % ((long) outerGroups[group][colOuterDivisor]);
                    firstWidths = Digits.getWidths((int) firstValue, outerGroups[group][colFirstModules], halfWidthCount, outerGroups[group][colFirstMaxWidth], true);
                    secondWidths = Digits.getWidths((int) secondValue, outerGroups[group][colSecondModules], halfWidthCount, outerGroups[group][colSecondMaxWidth], false);
                    if (!earlyExit) {
                        break computed;
                    }
                }
                int group = findGroup(values[segment], segment);
                int base = innerGroups[group][colBase];
                // Inner segments swap the roles, remainder first and quotient second, so 23 over
                // 10 gives 3 and 2; the boolean arguments to getWidths are swapped too.
                long firstValue = (values[segment] - ((long) base)) % ((long) innerGroups[group][colInnerDivisor]);
                long secondValue = (values[segment] - ((long) base)) / ((long) innerGroups[group][colInnerDivisor]);
                firstWidths = Digits.getWidths((int) firstValue, innerGroups[group][colFirstModules], halfWidthCount, innerGroups[group][colFirstMaxWidth], false);
                secondWidths = Digits.getWidths((int) secondValue, innerGroups[group][colSecondModules], halfWidthCount, innerGroups[group][colSecondMaxWidth], true);
            }
            // Interleaves the halves: first-half widths go to slots 0, 2, 4, 6 and second-half
            // widths to slots 1, 3, 5, 7.
            for (int i = 0; i < halfWidthCount; i++) {
                result[segment][i * 2] = firstWidths[i];
                result[segment][(i * 2) + 1] = secondWidths[i];
                if (earlyExit) {
                    break;
                }
            }
            if (earlyExit) {
                return result;
            }
        }
        return result;
    }

    private static int checksum(int[][] widths) {
        boolean earlyExit = ControlFlags.earlyExit;
        // Weights run 1, 3, 9, 27, 2, 6 and so on, each the previous times 3 mod 79; sum is kept
        // mod 79, so it ends in 0..78.
        int weight = 1;
        int sum = 0;
        for (int segment = 0; segment < segmentCount; segment++) {
            for (int i = 0; i < segmentWidthCount; i++) {
                int total = sum + widths[segment][i] * weight;
                weight = (weight * 3) % 79;
                sum = total % 79;
                if (earlyExit) {
                    break;
                }
            }
            if (earlyExit) {
                break;
            }
        }
        // The two bumps skip 8 and 72: 0..7 stay, 8..70 become 9..71, and 71..78 become 73..80, so
        // the result lies in 0..80.
        if (sum >= 8) {
            sum++;
        }
        return sum >= 72 ? sum + 1 : sum;
    }

    private static int[] assemble(int[][] widths, int check) {
        boolean earlyExit = ControlFlags.earlyExit;
        int[] result = new int[outputLength];
        int pos = 0;
        for (int i = 0; i < segmentWidthCount; i++) {
            result[pos++] = widths[0][i];
            if (earlyExit) {
                break;
            }
        }
        for (int i = 0; i < finderWidthCount; i++) {
            // check / 9 picks the left finder row and check % 9 the right one, so finderPatterns
            // needs nine rows; check 23 gives rows 2 and 5.
            result[pos++] = finderPatterns[check / 9][i];
            if (earlyExit) {
                break;
            }
        }
        for (int i = 0; i < segmentWidthCount; i++) {
            // Segments 1 and 2 and the right finder are written in reverse, while segments 0 and 3
            // and the left finder are written forward.
            result[pos++] = widths[1][(segmentWidthCount - i) - 1];
            if (earlyExit) {
                break;
            }
        }
        for (int i = 0; i < segmentWidthCount; i++) {
            result[pos++] = widths[3][i];
            if (earlyExit) {
                break;
            }
        }
        for (int i = 0; i < finderWidthCount; i++) {
            result[pos++] = finderPatterns[check % 9][(finderWidthCount - i) - 1];
            if (earlyExit) {
                break;
            }
        }
        for (int i = 0; i < segmentWidthCount; i++) {
            result[pos++] = widths[2][(segmentWidthCount - i) - 1];
            if (earlyExit) {
                break;
            }
        }
        return result;
    }

    private static long[] toSegmentValues(int[] digits) {
        boolean earlyExit = ControlFlags.earlyExit;
        String str = "";
        for (int i = 0; i < digits.length; i++) {
            // Each int is cast to a char, so the array must hold digit character codes such as
            // '7', not 7; other codes make the BigInteger constructor throw NumberFormatException.
            str = str + ((char) digits[i]);
            if (earlyExit) {
                break;
            }
        }
        BigInteger bigInteger = new BigInteger(str);
        // Splits the number into quotient and remainder by pairDivisor; longValue keeps only the
        // low 64 bits of a larger part.
        BigInteger left = bigInteger.divide(new BigInteger(pairDivisor));
        BigInteger right = bigInteger.mod(new BigInteger(pairDivisor));
        long leftValue = left.longValue();
        long rightValue = right.longValue();
        long[] values = new long[segmentCount];
        // Each part is split again by segmentDivisor, e.g. a leftValue of 5000 gives values[0] = 3
        // and values[1] = 209, since 3 × 1597 = 4791.
        values[0] = leftValue / ((long) segmentDivisor);
        values[1] = leftValue % ((long) segmentDivisor);
        values[2] = rightValue / ((long) segmentDivisor);
        values[3] = rightValue % ((long) segmentDivisor);
        return values;
    }
}
