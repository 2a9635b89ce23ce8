/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.briverex.ticker.ui.adapter;

class AdapterPlaceholder {
}
