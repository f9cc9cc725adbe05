/*
 * Feeds a ListView from one list of Item rows, drawing section rows as plain titles and sound rows
 * with a title and a speak button. The two view types stop ListView from handing a section's
 * recycled view to a sound row, or the reverse. isEnabled makes only sound rows tappable. Both of
 * a sound row's actions go through the AdapterCallback given by the owning screen.
 */
package com.norvotia.voa.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvotia.voa.PronDeActivity;
import com.norvotia.voa.R;
import com.norvotia.voa.common.Item;
import com.norvotia.voa.listener.CallbackListener;

import java.util.ArrayList;

/**
 * The pronunciation list (PronActivity): a title per category, then its sounds. A sound's button
 * plays it; tapping the sound opens its page (PronDeActivity, with the row as "EXTRAS").
 */
public class SpeakAdapter extends BaseAdapter {
    /**
     * View type numbers returned by getItemViewType; they must stay within 0 to getViewTypeCount()
     * - 1, here 0 and 1.
     */
    private static final int SECTION = 0;
    private static final int SOUND = 1;

    private final Activity activity;
    private final ArrayList<Item> items;
    private final CallbackListener.AdapterCallback callback;

    public SpeakAdapter(Activity activity, ArrayList<Item> items, CallbackListener.AdapterCallback callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different row whenever the list
        // changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isSection() ? SECTION : SOUND;
    }

    @Override
    public boolean isEnabled(int position) {
        return !items.get(position).isSection();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Item item = items.get(position);
        if (item.isSection()) {
            // ListView reuses views only within one view type, so a convertView reaching here
            // always came from a section row.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.section_item, parent, false);
            ((TextView) view.findViewById(R.id.sectionTextView)).setText(item.getTitle());
            return view;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.pronunciation_predicate_item, parent, false);
        ((TextView) view.findViewById(R.id.titleTextView)).setText(item.getTitle());
        // Listeners are set again on every bind, so a recycled view acts on the item now shown,
        // not the one it was inflated for.
        view.findViewById(R.id.buttonSpeak).setOnClickListener(v -> callback.onCallback(item.getData()));
        view.setOnClickListener(v -> {
            activity.startActivity(new Intent(activity, PronDeActivity.class)
                    .putExtra("EXTRAS", item.getData().toString()));
            // The ad request comes after startActivity, so the detail screen is already starting
            // when the callback runs.
            callback.showAds();
        });
        return view;
    }
}
