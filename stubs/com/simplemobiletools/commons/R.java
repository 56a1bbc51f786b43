// Stand-in for Simple-Commons' resource class: the one resource the code takes from it, the folder icon, is the
// app's own drawable.
package com.simplemobiletools.commons;

public final class R {
    public static final class drawable {
        public static final int ic_folder_vector = app.R.drawable.ic_folder_vector;
    }
}
