/*
 * Declares fling scrolling by a velocity, a scroll factor and aborting a scroll.
 */
package app.settings

interface FlingTarget {
    fun scrollByFling(velocity: Float): Boolean
    fun getScrollFactor(): Float
    fun abortScroll()
}
