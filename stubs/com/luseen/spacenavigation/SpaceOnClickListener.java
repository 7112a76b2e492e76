/* Stand-in for the space-navigation bottom bar's SpaceOnClickListener (see SpaceNavigationView). */
package com.luseen.spacenavigation;

public interface SpaceOnClickListener {

    void onCentreButtonClick();

    void onItemClick(int itemIndex, String itemName);

    void onItemReselected(int itemIndex, String itemName);
}
