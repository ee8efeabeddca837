// Stand-in for MagicShow's FilterTypeHelper (com.zero.magicshow), not served on Maven Central: a
// name and a plain placeholder thumbnail (one framework colour per filter) for each filter.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class FilterTypeHelper {

    public static String FilterType2Name(MagicFilterType type) {
        switch (type) {
            case WARM:
                return "暖色";
            case COOL:
                return "冷色";
            case NOSTALGIA:
                return "怀旧";
            case BLACKWHITE:
                return "黑白";
            default:
                return "原图";
        }
    }

    /** A colour resource, which ImageView.setImageResource shows as a plain swatch. */
    public static int FilterType2Thumb(MagicFilterType type) {
        switch (type) {
            case WARM:
                return android.R.color.holo_orange_light;
            case COOL:
                return android.R.color.holo_blue_light;
            case NOSTALGIA:
                return android.R.color.holo_purple;
            case BLACKWHITE:
                return android.R.color.black;
            default:
                return android.R.color.darker_gray;
        }
    }
}
