/*
 * Holds one entry of the filter strip: its filter id, which FilterAdapter treats as a divider when
 * -1, plus favourite and selected flags that the adapter reads when binding a row and updates when
 * one is tapped.
 */
package com.torrolio.bestbeautycamera;

public class FilterItem {
    private int filterId;
    private boolean favorite = false;
    private boolean selected = false;

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
