/*
 * Sorts names by the integer after the separator, up to the first dot. For example, with separator
 * "_", "suit_10.png" yields "10" and sorts after "suit_2.png", unlike plain string order. The
 * separator is used as a regex by split. A name without it throws ArrayIndexOutOfBoundsException,
 * and a non-numeric part throws NumberFormatException.
 */
package com.car.photoeditorframes.activity;

import java.util.Comparator;

final class SuitNameComparator
        implements Comparator<String>
{
    final MainActivity activity;
    final String separator;

    SuitNameComparator(MainActivity activity, String separator)
    {
        this.activity = activity;
        this.separator = separator;
    }

    @Override
    public final int compare(String s, String s1)
    {
        int i = Integer.parseInt(s.split(separator)[1].split("\\.")[0]);
        return Integer.valueOf(i).compareTo(Integer.valueOf(Integer.parseInt(s1.split(separator)[1].split("\\.")[0])));
    }
}
