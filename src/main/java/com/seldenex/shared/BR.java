/*
 * Integer keys for binding variables: _all is 0, theme is 1.
 */
package com.seldenex.shared;

public class BR {
    public static final int _all = 0;
    public static final int theme = 1;
}
