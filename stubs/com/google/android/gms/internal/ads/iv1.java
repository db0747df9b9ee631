// Stand-in for an ads SDK list cache: i holds the elements read so far from the backing iterator j.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class iv1 {

    public final List<Object> i = new ArrayList<>();
    public final Iterator<?> j;

    public iv1(Iterator<?> j) {
        this.j = j;
    }
}
