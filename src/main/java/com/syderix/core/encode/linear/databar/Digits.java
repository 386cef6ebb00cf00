package com.syderix.core.encode.linear.databar;

class Digits {

    /**
     * Turns a value into the widths of elements bars and spaces that together span modules
     * modules, each 1 to maxWidth wide. Values count the patterns in order, the first element's
     * width most significant and smallest first. Unless noNarrow is set, only patterns holding at
     * least one 1-module element count.
     */
    static int[] getWidths(int value, int modules, int elements, int maxWidth, boolean noNarrow) {
        int[] widths = new int[elements];
        boolean needNarrow = !noNarrow;
        for (int i = 0; i < elements; i++) {
            int width = 1;
            for (;; width++) {
                int count = countPatterns(modules - width, elements - i - 1, maxWidth,
                        needNarrow && width != 1);
                if (value < count || width >= modules) {
                    break;
                }
                value -= count;
            }
            widths[i] = width;
            needNarrow = needNarrow && width != 1;
            modules -= width;
        }
        return widths;
    }

    // patterns of elements widths 1..maxWidth summing to modules, with a 1 among them if needNarrow
    private static int countPatterns(int modules, int elements, int maxWidth, boolean needNarrow) {
        if (elements == 0) {
            return modules == 0 && !needNarrow ? 1 : 0;
        }
        int count = 0;
        for (int width = 1; width <= maxWidth && width <= modules; width++) {
            count += countPatterns(modules - width, elements - 1, maxWidth, needNarrow && width != 1);
        }
        return count;
    }
}
