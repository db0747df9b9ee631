package app.settings

import android.view.View
import android.view.ViewGroup
import runtime.lambda.IndexedIterator

/** The view itself, followed by every view nested below it when it is a view group. */
fun viewChildrenSequence(view: View): Sequence<View> = sequence {
    yield(view)
    if (view is ViewGroup) {
        // IndexedIterator is built with mode 2 and wrapped so that nested groups are walked below
        // the view.
        yieldAll(DescendantIterator(IndexedIterator(2, view)))
    }
}
