// Stand-in for AHBottomNavigation (com.aurelhubert.ahbottomnavigation.AHBottomNavigation), written from the
// project's calls. Not the library's source.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom bar of equal-width tabs, each an icon over a title. The selected tab (the first, until
 * another is picked) is tinted with the theme's colorPrimary, the others grey. Tapping a tab calls
 * the OnTabSelectedListener; the tab becomes the selected one when the listener returns true.
 */
public class AHBottomNavigation extends LinearLayout {

    /**
     * The library's TitleState also has values such as SHOW_WHEN_ACTIVE and ALWAYS_HIDE, while
     * this stub keeps only ALWAYS_SHOW.
     */
    public enum TitleState {
        ALWAYS_SHOW
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final int activeColor;
    private final int inactiveColor = Color.GRAY;

    private int currentItem = 0;
    private boolean titleVisible = true;
    private TitleState titleState;
    /** Sliding the bar away on scroll; the stand-in does not slide, so only false is honoured. */
    private boolean behaviorTranslationEnabled;
    private OnTabSelectedListener tabSelectedListener;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's view is a FrameLayout that holds its tabs in an inner container, but here the
     * tabs are direct children of this LinearLayout, so getChildAt(position) on the bar reaches a
     * tab.
     */
    public AHBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        activeColor = array.getColor(0, Color.BLACK);
        array.recycle();
    }

    public void addItems(List<AHBottomNavigationItem> newItems) {
        items.addAll(newItems);
        createItems();
    }

    public AHBottomNavigationItem getItem(int position) {
        return items.get(position);
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
        createItems();
    }

    public TitleState getTitleState() {
        return titleState;
    }

    /** ALWAYS_SHOW shows every tab's title. */
    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        titleVisible = titleState == TitleState.ALWAYS_SHOW;
        createItems();
    }

    public boolean isBehaviorTranslationEnabled() {
        return behaviorTranslationEnabled;
    }

    public void setBehaviorTranslationEnabled(boolean enabled) {
        behaviorTranslationEnabled = enabled;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    private void createItems() {
        removeAllViews();
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            AHBottomNavigationItem item = items.get(i);
            int color = i == currentItem ? activeColor : inactiveColor;

            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setClickable(true);
            tab.setOnClickListener(v -> onTabClick(position));

            ImageView icon = new ImageView(context);
            Drawable drawable = item.getDrawable();
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setTint(color);
                icon.setImageDrawable(drawable);
            }
            int iconSize = dp(24);
            tab.addView(icon, new LayoutParams(iconSize, iconSize));

            TextView title = new TextView(context);
            title.setText(item.getTitle(context));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setTextColor(color);
            title.setVisibility(titleVisible ? VISIBLE : GONE);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private void onTabClick(int position) {
        boolean wasSelected = position == currentItem;
        boolean select = tabSelectedListener == null || tabSelectedListener.onTabSelected(position, wasSelected);
        if (select && !wasSelected) {
            currentItem = position;
            createItems();
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnTabSelectedListener {
        /** @return true to make position the selected tab */
        boolean onTabSelected(int position, boolean wasSelected);
    }
}
