/*
 * Holds one shared integer-keyed string table plus a lock for synchronizing access.
 */
package app.festival.cache

import android.util.SparseArray

/**
 * [SparseTextCache] 是一个以整数为键、字符串为值的稀疏数组缓存，并附带一个锁对象。
 */
object SparseTextCache {
    val texts = SparseArray<String>()
    val lock = Any()
}
