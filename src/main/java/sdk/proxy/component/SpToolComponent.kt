/*
 * Reads and writes string and int values in Android SharedPreferences, opening the file in private
 * mode on every call. Methods without a file name use the one fixed file SP_NAME, and the
 * BySpFileName variants take the file name from the caller. Writes go through apply, so they land
 * in memory at once and on disk later, with no result reported. getStringWithSave asks the pooled
 * string-tool component whether a stored value counts as empty.
 */
package sdk.proxy.component

import android.content.Context
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.StringToolProtocol

class SpToolComponent() : ServiceComponent(), SPToolProtocol {

    /**
     * Preferences file shared by getString, getStringWithSave, setString and clear.
     */
    private val SP_NAME = "ft_sdk_info"

    override fun getString(key: String): String {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        // A missing key yields an empty string, so callers cannot tell it apart from a stored
        // empty value.
        return sp.getString(key, "") ?: ""
    }

    override fun getString(key: String, defValue: String): String {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return sp.getString(key, defValue) ?: defValue
    }

    override fun getStringWithSave(key: String, defValue: String): String {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        var res = sp.getString(key, "") ?: ""
        // Store the default value when the saved one is empty
        stringTool()?.takeIf{it.isEmpty(res)}?.run{
            res = defValue
            setString(key, res)
        }
        return res
    }

    override fun getStringBySpFileName(
        spFileName: String,
        key: String,
        defValue: String
    ): String {
        val sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE)
        return sp.getString(key, defValue) ?: defValue
    }

    override fun setString(key: String, value: String) {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val spEdit = sp.edit()
        spEdit.putString(key, value)
        spEdit.apply()
    }

    override fun setStringBySpFileName(spFileName: String, key: String, value: String) {
        val sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE)
        val spEdit = sp.edit()
        spEdit.putString(key, value)
        spEdit.apply()
    }

    override fun setIntBySpFileName(spFileName: String, key: String, value: Int) {
        val sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE)
        val spEdit = sp.edit()
        spEdit.putInt(key, value)
        spEdit.apply()
    }

    override fun getIntBySpFileName(
        spFileName: String,
        key: String,
        defValue: Int
    ): Int {
        val sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE)
        return sp.getInt(key, defValue)
    }

    override fun clear() {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val spEdit = sp.edit()
        spEdit.clear()
        spEdit.apply()
    }

    override fun clearBySpFileName(spFileName: String) {
        val sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE)
        val spEdit = sp.edit()
        spEdit.clear()
        spEdit.apply()
    }

    /**
     * Looks up the tool by its canonical class name and yields null when no component of that type
     * is registered.
     */
    private fun stringTool() = ComponentPool.getInstance().getComponent(StringToolProtocol::class.java.canonicalName?:"") as? StringToolProtocol
}
