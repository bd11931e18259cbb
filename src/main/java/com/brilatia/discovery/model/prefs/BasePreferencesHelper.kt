/*
 * Gives subclasses typed get and put access to a private SharedPreferences file whose name is the
 * given name behind a fixed prefix. The file is opened lazily on first use. Each put builds an
 * editor holding that one change and hands it to ApplyMethodHolder. ApplyMethodHolder writes
 * asynchronously with apply when it can, and synchronously with commit otherwise.
 */
package com.brilatia.discovery.model.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

abstract class BasePreferencesHelper(private val mContext: Context, prefFileName: String) {

    /**
     * Because the file is opened lazily, constructing a subclass does no disk access, and each
     * prefFileName gets a file of its own.
     */
    private val mPrefs: SharedPreferences by lazy {
        context.getSharedPreferences("com.brilatia.discovery_release_$prefFileName", Context.MODE_PRIVATE)
    }

    protected val context: Context
        get() = mContext


    @SuppressLint("CommitPrefEdits")
    private fun getEditor(): SharedPreferences.Editor {
        return mPrefs.edit()
    }

    /**
     * The apply method is looked up by reflection once, when the object is first used. A null
     * result is kept, so every later write goes straight to commit.
     */
    private object ApplyMethodHolder {
        private val applyMethod = findApplyMethod()

        private fun findApplyMethod(): Method? {
            try {
                return SharedPreferences.Editor::class.java.getMethod("apply")
            } catch (ignored: NoSuchMethodException) {
            }

            return null
        }

        fun apply(editor: SharedPreferences.Editor) {
            applyMethod?.let {
                try {
                    it.invoke(editor)
                    return
                } catch (ignored: IllegalArgumentException) {
                    ignored.printStackTrace()
                } catch (ignored: IllegalAccessException) {
                    ignored.printStackTrace()
                } catch (ignored: InvocationTargetException) {
                    ignored.printStackTrace()
                }
            }

            // Reached when apply was not found or invoking it threw. commit writes synchronously,
            // and its boolean result is ignored.
            editor.commit()
        }
    }

    private fun applyEditor(editor: SharedPreferences.Editor) {
        ApplyMethodHolder.apply(editor)
    }

    protected fun putString(key: String, value: String) {
        val editor = getEditor().putString(key, value)
        applyEditor(editor)
    }

    protected fun getString(key: String, defValue: String): String {
        // Because the default is non-null, a missing key returns defValue.
        return mPrefs.getString(key, defValue)!!
    }

    protected fun putInt(key: String, value: Int) {
        val editor = getEditor().putInt(key, value)
        applyEditor(editor)
    }

    protected fun getInt(key: String, defValue: Int): Int {
        return mPrefs.getInt(key, defValue)
    }
}
