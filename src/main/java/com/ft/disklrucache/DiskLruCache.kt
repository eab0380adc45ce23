package com.ft.disklrucache

import java.io.Closeable
import java.io.File
import java.io.IOException

/**
 * A bounded cache of string values kept as files in one directory: value i of a key is the file
 * "<key>.<i>". Edits are written aside and renamed into place on commit; reads mark an entry as
 * recently used, and when the entries outgrow maxSize the least recently used go first. Opened
 * with another appVersion or valueCount than last time, the cache starts empty.
 */
class DiskLruCache private constructor(
    private val directory: File,
    private val valueCount: Int,
    private val maxSize: Long
) : Closeable {

    companion object {
        private const val VERSION_FILE = "cache.version"
        private val KEY_PATTERN = Regex("[a-zA-Z0-9_-]{1,120}")

        @JvmStatic
        @Throws(IOException::class)
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Long): DiskLruCache {
            require(valueCount > 0 && maxSize > 0) { "valueCount and maxSize must be > 0" }
            if (!directory.isDirectory && !directory.mkdirs()) throw IOException("cannot create $directory")
            val cache = DiskLruCache(directory, valueCount, maxSize)
            val versionFile = File(directory, VERSION_FILE)
            val version = "$appVersion $valueCount"
            if (!versionFile.exists()) {
                versionFile.writeText(version)
            } else if (versionFile.readText() != version) {
                cache.entryFiles().forEach { it.delete() }
                versionFile.writeText(version)
            }
            return cache
        }
    }

    private val editing = HashSet<String>()
    private var closed = false

    /** The key's values, or null when it has none. */
    @Synchronized
    @Throws(IOException::class)
    fun get(key: String): Snapshot? {
        checkOpen(key)
        val files = (0 until valueCount).map { File(directory, "$key.$it") }
        if (files.any { !it.isFile }) return null
        files[0].setLastModified(System.currentTimeMillis())
        return Snapshot(files.map { it.readText() })
    }

    /** An editor for the key, or null while another edit of it is open. */
    @Synchronized
    fun edit(key: String): Editor? {
        checkOpen(key)
        return if (editing.add(key)) Editor(key) else null
    }

    @Synchronized
    override fun close() {
        closed = true
        editing.clear()
    }

    private fun checkOpen(key: String) {
        check(!closed) { "cache is closed" }
        require(KEY_PATTERN.matches(key)) { "keys must match ${KEY_PATTERN.pattern}: \"$key\"" }
    }

    private fun entryFiles(): List<File> =
        directory.listFiles { file -> file.isFile && file.name.substringAfterLast('.').toIntOrNull() != null }
            ?.toList() ?: emptyList()

    /** Drops whole entries, least recently used first, until the values fit in maxSize. */
    private fun trimToSize() {
        val entries = entryFiles().groupBy { it.name.substringBeforeLast('.') }
        var size = entries.values.sumOf { files -> files.sumOf { it.length() } }
        for ((_, files) in entries.entries.sortedBy { e -> e.value.maxOf { it.lastModified() } }) {
            if (size <= maxSize) break
            size -= files.sumOf { it.length() }
            files.forEach { it.delete() }
        }
    }

    inner class Editor internal constructor(private val key: String) {
        private val values = arrayOfNulls<String>(valueCount)

        fun set(index: Int, value: String) {
            values[index] = value
        }

        /** Puts the set values in place; an unset value keeps what the entry held before. */
        @Throws(IOException::class)
        fun commit() {
            synchronized(this@DiskLruCache) {
                try {
                    check(!closed) { "cache is closed" }
                    for (i in 0 until valueCount) {
                        if (values[i] == null && !File(directory, "$key.$i").isFile) {
                            throw IllegalStateException("new entry $key has no value for index $i")
                        }
                    }
                    values.forEachIndexed { i, value ->
                        if (value == null) return@forEachIndexed
                        val tmp = File(directory, "$key.$i.tmp")
                        tmp.writeText(value)
                        val target = File(directory, "$key.$i")
                        if (!tmp.renameTo(target)) {
                            tmp.delete()
                            throw IOException("cannot write $target")
                        }
                    }
                    trimToSize()
                } finally {
                    editing.remove(key)
                }
            }
        }
    }

    class Snapshot internal constructor(private val values: List<String>) {
        fun getString(index: Int): String = values[index]
    }
}
