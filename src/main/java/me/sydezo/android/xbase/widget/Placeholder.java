/*
 * An empty package-private class; it declares no fields or methods.
 */
package me.sydezo.android.xbase.widget;

class Placeholder {
}
