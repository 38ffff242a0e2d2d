package com.zalbeza.shiyenet.sort;

import com.zalbeza.shiyenet.entity.Dictionary;

import java.util.Comparator;

/**
 * Orders entries by their sort letters (the pinyin spelling), ignoring case. Entries whose
 * letters do not start with A-Z, or have none, go last under "#".
 */
public class PinyinComparator implements Comparator<Dictionary> {

    @Override
    public int compare(Dictionary o1, Dictionary o2) {
        String s1 = letters(o1);
        String s2 = letters(o2);
        boolean other1 = s1.startsWith("#");
        boolean other2 = s2.startsWith("#");
        if (other1 && !other2) {
            return 1;
        } else if (!other1 && other2) {
            return -1;
        }
        return s1.compareTo(s2);
    }

    private String letters(Dictionary item) {
        String letters = item.getSortLetters();
        if (letters == null || letters.length() == 0) {
            return "#";
        }
        letters = letters.toUpperCase();
        char first = letters.charAt(0);
        if (first < 'A' || first > 'Z') {
            return "#" + letters;
        }
        return letters;
    }
}
