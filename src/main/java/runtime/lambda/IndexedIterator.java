/*
 * One iterator class serves three sources chosen by kind, all walked by a shared position index.
 * The cache kind fills IteratorCache.cached from its backing iterator on demand, so elements
 * already read are replayed from the list; only the view-group kind supports remove.
 */
package runtime.lambda;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.IteratorCache;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates, depending on {@code kind}, over an array (0), a lazily filled cache (1)
 * or the children of a view group (any other value).
 */
public final class IndexedIterator implements Iterator {

    public final int kind;
    public final Object source;
    /**
     * Index of the next element; remove steps it back for view groups.
     */
    public int position;

    public IndexedIterator(int kind, Object obj) {
        this.kind = kind;
        this.source = obj;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.position < ((Object[]) this.source).length;
            case 1:
                int index = this.position;
                IteratorCache cache = (IteratorCache) this.source;
                // True while the index is already cached or the backing iterator has more; hasNext
                // itself never pulls an element.
                if (index >= cache.cached.size()) {
                    if (!cache.source.hasNext()) {
                        return false;
                    }
                }
                return true;
            default:
                return this.position < ((ViewGroup) this.source).getChildCount();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                try {
                    Object[] array = (Object[]) this.source;
                    return array[this.position++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // The post-increment ran before the failed access, so it is undone before
                    // reporting NoSuchElementException.
                    this.position--;
                    throw new NoSuchElementException(e.getMessage());
                }
            case 1:
                int index = this.position;
                IteratorCache cache = (IteratorCache) this.source;
                List list = cache.cached;
                if (index < list.size()) {
                    // Example: position 2 with three cached items returns item 2 and leaves
                    // position 3.
                    int nextIndex = this.position + 1;
                    this.position = nextIndex;
                    return list.get(nextIndex - 1);
                }
                // Pull the next element from the backing iterator into the cache, then retry.
                list.add(cache.source.next());
                // After the add the list covers the index, so the retry takes the cached branch.
                return next();
            default:
                int childIndex = this.position;
                this.position = childIndex + 1;
                View childAt = ((ViewGroup) this.source).getChildAt(childIndex);
                // Position is already advanced; a null child is reported as
                // IndexOutOfBoundsException, not NoSuchElementException.
                if (childAt == null) {
                    throw new IndexOutOfBoundsException();
                }
                return childAt;
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException();
            default:
                // Steps back to the child last returned and removes it: after returning child 0
                // (position 1), removal leaves position 0, where the former child 1 now sits.
                this.position--;
                ((ViewGroup) this.source).removeViewAt(this.position);
                return;
        }
    }

    public IndexedIterator(IteratorCache cache) {
        this.kind = 1;
        this.source = cache;
        this.position = 0;
    }
}
