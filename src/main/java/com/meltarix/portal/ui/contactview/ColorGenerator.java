/*
 * Maps a key to one of seventeen fixed ARGB colours by its hash code.
 */
package com.meltarix.portal.ui.contactview;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a badge colour for a key: the same key always gets the same colour of the palette.
 */
public final class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae));

    private final List<Integer> colors;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        // Java's % keeps the sign, so abs turns a hash of -20 with 17 colours into index 3. A null
        // key throws.
        return colors.get(Math.abs(key.hashCode() % colors.size()));
    }
}
