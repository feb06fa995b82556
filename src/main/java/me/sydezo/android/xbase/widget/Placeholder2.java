/*
 * Declares an empty package-private class with no fields or methods.
 */
package me.sydezo.android.xbase.widget;

class Placeholder2 {
}
