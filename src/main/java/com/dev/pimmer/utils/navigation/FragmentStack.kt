/*
 * A list-backed stack of fragments whose last entry is the top: push appends, pop and top work on
 * the last entry, and bottom reads the first. It can be searched from the top by class, and every
 * entry sharing a fragment's class can be removed at once.
 */
package com.dev.pimmer.utils.navigation

import androidx.fragment.app.Fragment

class FragmentStack {

    private val fragments: MutableList<Fragment> = mutableListOf()

    fun push(fragment: Fragment): Boolean {
        return fragments.add(fragment)
    }

    fun clear() {
        fragments.clear()
    }

    /**
     * Scans from the top down and returns the highest index whose fragment is an instance of
     * fragmentClass, subclasses included, or -1 if none matches.
     */
    fun indexOfLast(fragmentClass: Class<out Fragment>): Int {
        for (index in fragments.indices.reversed()) {
            if (fragmentClass.isInstance(fragments[index])) {
                return index
            }
        }
        return -1
    }

    fun isEmpty(): Boolean {
        return fragments.isEmpty()
    }

    fun top(): Fragment? {
        return fragments.lastOrNull()
    }

    fun removeByClass(fragment: Fragment) {
        val iterator = fragments.iterator()
        while (iterator.hasNext()) {
            // Compares exact runtime classes, unlike indexOfLast, so subclasses are kept; every
            // match is removed, not just the top one.
            if (iterator.next()::class == fragment::class) {
                iterator.remove()
            }
        }
    }

    fun bottom(): Fragment? {
        return fragments.firstOrNull()
    }

    /**
     * Removes and returns the top fragment, or null when the stack is empty.
     */
    fun pop(): Fragment? {
        return fragments.removeLastOrNull()
    }

    fun size(): Int {
        return fragments.size
    }


}
