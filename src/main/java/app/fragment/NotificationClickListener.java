/*
 * Item click handler that NotificationFragment gives its loader; every click is ignored.
 */
package app.fragment;

import listener.ItemClickListener;
import model.ListItem;

public final class NotificationClickListener implements ItemClickListener {
    @Override
    public final void onItemClick(ListItem item, int position) {
    }
}
