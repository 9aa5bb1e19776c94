/*
 * Callback interface for taps on ListItem rows, passing the row and an int.
 */
package listener;

import model.ListItem;

/**
 * Receives a tapped list row and the option or position it was tapped with.
 */
public interface ItemClickListener {
    void onItemClick(ListItem item, int position);
}
