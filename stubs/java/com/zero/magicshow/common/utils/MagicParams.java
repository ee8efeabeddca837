// Stand-in for MagicShow (com.zero.magicshow), not served on Maven Central: the context that the
// app hands over at start.
package com.zero.magicshow.common.utils;

import android.content.Context;

public class MagicParams {
    public static Context context;
}
