// Stand-in for LitePal (org.litepal), not served on Maven Central: the app only initialises it, so
// it keeps the context and nothing more.
package org.litepal;

import android.content.Context;

public final class LitePal {

    private static Context sContext;

    private LitePal() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
