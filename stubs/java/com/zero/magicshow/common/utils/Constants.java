// Stand-in for MagicShow's Constants (com.zero.magicshow), not served on Maven Central: the filters
// that the maker lists, in order.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class Constants {
    public static final MagicFilterType[] FILTER_TYPES = MagicFilterType.values();
}
