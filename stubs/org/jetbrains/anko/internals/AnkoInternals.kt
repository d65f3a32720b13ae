/* Stand-in for Anko's AnkoInternals (org.jetbrains.anko.internals), not served by the
 * registries: builds an Intent with the given extras and starts the activity, adding
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. */
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(
        ctx: Context,
        activity: Class<out Activity>,
        params: Array<out Pair<String, Any?>>
    ) {
        val intent = Intent(ctx, activity)
        fillIntentArguments(intent, params)
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }

    @JvmStatic
    fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
        for ((key, value) in params) {
            // An unsupported type throws IllegalArgumentException here, where Anko throws its
            // AnkoException.
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is String -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Byte -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is ArrayList<*> -> putList(intent, key, value)
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is FloatArray -> intent.putExtra(key, value)
                is DoubleArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
                is ByteArray -> intent.putExtra(key, value)
                is Array<*> -> putArray(intent, key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException(
                    "Intent extra $key has wrong type ${value.javaClass.name}"
                )
            }
        }
    }

    /** Lists go in typed, so the receiver can read them with get...ArrayListExtra. */
    @Suppress("UNCHECKED_CAST")
    private fun putList(intent: Intent, key: String, value: ArrayList<*>) {
        // Anko has no list case; there an ArrayList goes in through the Serializable overload.
        when {
            value.all { it is Parcelable } ->
                intent.putParcelableArrayListExtra(key, value as ArrayList<out Parcelable>)
            value.all { it is String } ->
                intent.putStringArrayListExtra(key, value as ArrayList<String>)
            value.all { it is Int } ->
                intent.putIntegerArrayListExtra(key, value as ArrayList<Int>)
            value.all { it is CharSequence } ->
                intent.putCharSequenceArrayListExtra(key, value as ArrayList<CharSequence>)
            else -> intent.putExtra(key, value as Serializable)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun putArray(intent: Intent, key: String, value: Array<*>) {
        // For other element types Anko throws AnkoException; here the array goes in as
        // Serializable.
        when {
            value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String>)
            value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable>)
            value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Array<CharSequence>)
            else -> intent.putExtra(key, value as Serializable)
        }
    }
}
