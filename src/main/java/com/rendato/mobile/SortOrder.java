/*
 * Names three sort states: none, ordered and unordered.
 */
package com.rendato.mobile;

enum SortOrder {
    NONE,
    ORDERED,
    UNORDERED
}
