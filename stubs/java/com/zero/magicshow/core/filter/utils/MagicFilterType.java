// Stand-in for MagicShow's MagicFilterType (com.zero.magicshow), not served on Maven Central: the
// few filters that the stand-in MagicImageView draws with a colour matrix.
package com.zero.magicshow.core.filter.utils;

public enum MagicFilterType {
    NONE,
    WARM,
    COOL,
    NOSTALGIA,
    BLACKWHITE
}
