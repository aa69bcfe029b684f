/*
 * Maps keys to weakly held values, so the cache does not keep values alive; a collected value
 * reads as null. get removes a cleared entry when it finds one, and every tenth put sweeps all
 * keys.
 */
package com.braleno.sdk.util;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class WeakValueCache<K,V> {

    private HashMap<K, WeakReference<V>> map;
    private int putCount;

    public WeakValueCache() {
        this.map = new HashMap<>();
        this.putCount = 0;
    }

    public int size() {
        return map.size();
    }

    public V get(K key) {
        WeakReference<V> ref = map.get(key);

        if(ref == null) {
            return null;
        }

        // get weak reference
        V value = ref.get();

        if(value == null) {
            // remove from map if null
            map.remove(key);
        }

        return value;
    }

    /**
     * Returns the previous WeakReference, not the value, or null for a new key.
     */
    public Object put(K key, V value) {
        putCount++;
        if(putCount >= 10) {
            putCount = 0;
            evictCleared();
        }
        WeakReference<V> ref = new WeakReference<>(value);

        return map.put(key, ref);
    }

    private void evictCleared() {
        // iterate over a copy, since get() removes cleared entries from the map
        for(K key : new ArrayList<>(keys())) {
            get(key);
        }
    }

    @NonNull
    public Set<K> keys() {
        return map.keySet();
    }
}
