/*
 * Stand-in for the space-navigation bottom bar (com.luseen.spacenavigation), which no registry
 * here serves: a bar with one icon per added SpaceItem and a centre button in the middle. Tapping
 * item i calls onItemClick(i, name), tapping the selected item again onItemReselected, the centre
 * button onCentreButtonClick; the selection is kept in the Bundle across recreation.
 */
package com.luseen.spacenavigation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bar from plain views with fixed white, rose and lavender colours, and reads none of
 * the custom XML attributes, whereas the library styles itself from attributes such as its
 * background and centre-button colours. The centre is an ordinary Button labelled "Main", whereas
 * the library uses a FloatingActionButton with an icon.
 */
public class SpaceNavigationView extends LinearLayout {

    private static final String SELECTED_ITEM = "spaceNavigation.selectedItem";
    private static final String CENTRE_SELECTED = "spaceNavigation.centreSelected";

    private final List<SpaceItem> items = new ArrayList<>();
    private final List<ImageView> itemViews = new ArrayList<>();
    private final Button centreButton;
    private SpaceOnClickListener listener;
    private int selectedItem = -1;
    private boolean centreSelectable, centreSelected;

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        centreButton = new Button(context);
        centreButton.setText("Main");
        centreButton.setTextColor(Color.WHITE);
        centreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCentreButtonClick();
            }
        });
        addView(centreButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.4f));
        showSelection();
    }

    public void initWithSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedItem = savedInstanceState.getInt(SELECTED_ITEM, -1);
            centreSelected = savedInstanceState.getBoolean(CENTRE_SELECTED);
            showSelection();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SELECTED_ITEM, selectedItem);
        outState.putBoolean(CENTRE_SELECTED, centreSelected);
    }

    /** Adds an icon; the centre button stays in the middle of the icons. */
    public void addSpaceItem(SpaceItem item) {
        final int index = items.size();
        items.add(item);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getItemIcon());
        icon.setContentDescription(item.getItemName());
        icon.setPadding(0, 16, 0, 16);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemTapped(index);
            }
        });
        itemViews.add(icon);
        removeAllViews();
        for (int i = 0; i < itemViews.size(); i++) {
            if (i == (itemViews.size() + 1) / 2) addView(centreButton);
            addView(itemViews.get(i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (itemViews.size() < 2) addView(centreButton);
        showSelection();
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    public void setCentreButtonSelectable(boolean selectable) {
        centreSelectable = selectable;
    }

    /** Selects the centre button, once it is selectable, in place of any item. */
    public void setCentreButtonSelected() {
        if (!centreSelectable) return;
        centreSelected = true;
        selectedItem = -1;
        showSelection();
    }

    private void onItemTapped(int index) {
        String name = items.get(index).getItemName();
        if (index == selectedItem) {
            if (listener != null) listener.onItemReselected(index, name);
            return;
        }
        selectedItem = index;
        centreSelected = false;
        showSelection();
        if (listener != null) listener.onItemClick(index, name);
    }

    private void showSelection() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setBackgroundColor(i == selectedItem ? Color.rgb(197, 202, 233) : Color.TRANSPARENT);
        }
        centreButton.setBackgroundColor(centreSelected ? Color.rgb(136, 14, 79) : Color.rgb(216, 27, 96));
    }
}
