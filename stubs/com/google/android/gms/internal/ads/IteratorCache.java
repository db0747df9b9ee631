// Stand-in for an ads SDK list cache: cached holds the elements read so far from the backing iterator source.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IteratorCache {

    public final List<Object> cached = new ArrayList<>();
    public final Iterator<?> source;

    public IteratorCache(Iterator<?> source) {
        this.source = source;
    }
}
