/*
 * Opens DetailUMKMActivity for a tapped row in JelajahActivity's list.
 */
package app.listeners;

import android.content.Intent;

import listener.ItemClickListener;

import com.brarito.draneza.activity.DetailUMKMActivity;
import com.brarito.draneza.activity.JelajahActivity;

import model.ListItem;
import app.model.UmkmItem;

public final class JelajahItemClickListener implements ItemClickListener {
    public final JelajahActivity activity;

    public JelajahItemClickListener(JelajahActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(ListItem item, int position) {
        // The cast assumes every row in this list is an UmkmItem; any other ListItem throws
        // ClassCastException here.
        UmkmItem umkmItem = (UmkmItem)item;
        Intent iDetail = new Intent(activity.context, DetailUMKMActivity.class);
        // The id is sent as text, for example 42 becomes "42", so the detail screen must read it
        // as a String extra.
        iDetail.putExtra("id", "" + umkmItem.id);
        activity.startActivity(iDetail);
    }
}
