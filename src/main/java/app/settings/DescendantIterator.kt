/*
 * Walks a view tree with a stack of child iterators, one per open level, so nesting depth costs
 * stack entries instead of recursion.
 */
package app.settings

import android.view.View
import android.view.ViewGroup
import runtime.lambda.IndexedIterator

/** Each child, then depth first the children of each nested view group. */
class DescendantIterator(childIterator: Iterator<*>) : Iterator<View> {
    private val levels = ArrayDeque<Iterator<*>>(listOf(childIterator))

    override fun hasNext(): Boolean {
        // Pops exhausted levels until the top iterator has an element; an empty stack means the
        // walk is over.
        while (levels.isNotEmpty() && !levels.last().hasNext()) levels.removeLast()
        return levels.isNotEmpty()
    }

    override fun next(): View {
        if (!hasNext()) throw NoSuchElementException()
        val view = levels.last().next() as View
        // A view group pushes an iterator over its own children, so they come before its remaining
        // siblings.
        if (view is ViewGroup) levels.addLast(IndexedIterator(2, view))
        return view
    }
}
