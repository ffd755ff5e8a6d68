/*
 * Set view over an ArrayMap's keys that reads and writes straight through to the map, so each
 * change shows on both sides. add and addAll are unsupported. Removal, clear, lookups and bulk
 * operations go to the map, and iteration uses an EnumerationIterator with selector 0. hashCode is
 * the sum of key hashes with null counted as 0, as the Set contract defines, so equal key sets
 * hash alike.
 */
package app.ui;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

// map 中 key 的集合视图
public final class KeySetView implements Set {
    public final ArrayMap map;

    public KeySetView(ArrayMap map) {
        this.map = map;
    }


    @Override
    public final boolean add(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    // 清理map的数据
    @Override
    public final void clear() {
        map.clear();
    }


    @Override
    public final boolean contains(Object value) {
        return map.containsKey(value);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return map.containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        return ArrayMap.equalsSetHelper(this, obj);
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        // 1 获取map
        ArrayMap mapInfo= map;
        // 2 倒序遍历
        for (int index = mapInfo.size() - 1; index >= 0; index--) {
            // 3 拿出map的key
            Object key = mapInfo.keyAt(index);
            // 4 null 值记为 0，否则取 key 的 hash
            int keyHash = key == null ? 0 : key.hashCode();
            // 5 累加
            hash += keyHash;
        }
        return hash;
    }

    // 是否有值
    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    // 获取 key 的迭代器
    @Override
    public final Iterator iterator() {
        EnumerationIterator enumerationIterator = new EnumerationIterator(map, 0);
        return enumerationIterator;
    }

    @Override
    public final boolean remove(Object value) {
        // 1 map
        ArrayMap arrayMap= map;
        // 2 查找 key 的索引
        int index = arrayMap.indexOfKey(value);
        // 3 找到则删除
        if (index >= 0) {
            arrayMap.removeAt(index);// 根据下标删除
            return true;
        }
        return false;

    }

    @Override
    public final boolean removeAll(Collection collection) {
        return map.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return map.retainAll(collection);
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        ArrayMap arrayMap = map;
        int size = arrayMap.size();

        //1 处理objArr
        int length = objArr.length;
        // A too-short array is replaced by a new one of the same component type and exactly size
        // elements; otherwise keys are written into the given array.
        if (length < size) {
            Class<?> componentType = objArr.getClass().getComponentType();
            objArr = (Object[]) Array.newInstance(componentType, size);
        }

        //2 将map的key 写入到 objArr
        for (int index = 0; index < size; index++) {
            Object key = arrayMap.keyAt(index);
            objArr[index] = key;
        }

        //3 返回数据
        if (objArr.length > size) {
            objArr[size] = null;
        }
        return objArr;
    }

    @Override
    public final Object[] toArray() {
        ArrayMap arrayMap = map;
        int size = arrayMap.size();
        // Always returns a fresh Object array of exactly size() keys, in index order.
        Object[] objArr = new Object[size];
        for (int index = 0; index < size; index++) {
            Object key = arrayMap.keyAt(index);
            objArr[index] = key;
        }
        return objArr;
    }
}
