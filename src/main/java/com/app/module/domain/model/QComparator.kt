/*
 * Sorts Question objects by their position field, ascending.
 */
package com.app.module.domain.model

/**
 * Orders questions by position, so a TreeMap keeps them in draw order. Positions are unique, so
 * distinct questions never compare equal.
 */
class QComparator : Comparator<Question> {
    /**
     * For example, positions 2 and 5 compare negative, so 2 goes first.
     */
    override fun compare(o1: Question, o2: Question): Int = o1.position.compareTo(o2.position)
}
