// Stand-in for Anko (org.jetbrains.anko), not served on Maven Central: starts activity T from this
// context with each pair as an intent extra.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
