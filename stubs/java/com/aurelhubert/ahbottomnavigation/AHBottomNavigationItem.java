// Stand-in for AHBottomNavigation (com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem), written from
// the project's calls. Not the library's source.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One tab of an AHBottomNavigation: a title and an icon. */
public class AHBottomNavigationItem {

    private final String title;
    private final Drawable drawable;

    public AHBottomNavigationItem(String title, Drawable drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle(Context context) {
        return title;
    }

    Drawable getDrawable() {
        return drawable;
    }
}
