package com.car.photoeditorframes.activity;

import java.util.Comparator;

final class MainActivity$27
        implements Comparator<String>
{
    final MainActivity activity;
    final String separator;

    MainActivity$27(MainActivity activity1, String s)
    {
        activity = activity1;
        separator = s;
    }

    @Override
    public final int compare(String s, String s1)
    {
        int i = Integer.parseInt(s.split(separator)[1].split("\\.")[0]);
        return Integer.valueOf(i).compareTo(Integer.valueOf(Integer.parseInt(s1.split(separator)[1].split("\\.")[0])));
    }
}
