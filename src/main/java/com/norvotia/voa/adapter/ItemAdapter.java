/*
 * Backs a ListView of JSON rows. getView binds each row and wires its star, check box and menu,
 * while filter replaces the shown list with the matching rows of filterList. A favourite change
 * goes to DatabaseIO first and updates the row only when the database reports a change.
 * setTableIndex should be called before rows are drawn, since the star and the menu depend on it.
 */
package com.norvotia.voa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvotia.voa.R;
import com.norvotia.voa.database.DatabaseIO;
import com.norvotia.voa.listener.CallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The rows of ItemActivity's list (JSON rows of DatabaseIO.getItems): title, description, a
 * favourite star where the row can be a favourite, the edit/delete menu of the user's own words
 * (table 99) and, in edit mode, a check box whose state is kept in the row as "checked".
 */
public class ItemAdapter extends ArrayAdapter<JSONObject> {
    /** The rows shown: the adapter's own list. */
    public List<JSONObject> jsonObjects;
    /** All rows, which filter searches. */
    public List<JSONObject> filterList = new ArrayList<>();

    private final int rowLayout;
    /**
     * Off until showCheckBox(true) is called; getView reads it on each bind.
     */
    private boolean showCheckBox;
    /**
     * Zero until set, which hides the menu and leaves the star to the row's own fields.
     */
    private int tableIndex;
    private CallbackListener.ItemClickCallback adapterCallback;

    public ItemAdapter(Context context, int rowLayout, ArrayList<JSONObject> rows) {
        super(context, rowLayout, rows);
        this.rowLayout = rowLayout;
        this.jsonObjects = rows;
    }

    /**
     * Clearing the mark on every shown row means edit mode starts, and ends, with nothing checked.
     */
    public void showCheckBox(boolean show) {
        showCheckBox = show;
        for (JSONObject row : jsonObjects) {
            row.remove("checked");
        }
        notifyDataSetChanged();
    }

    public void setAdapterCallback(CallbackListener.ItemClickCallback callback) {
        this.adapterCallback = callback;
    }

    public void setTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }

    /** Shows the rows whose title contains text, whatever the case; all rows for "". */
    public void filter(String text) {
        // Both sides are lowercased in the device locale, so "go" matches "Going Home" and "let's
        // GO". An empty query matches every title.
        String query = text.toLowerCase(Locale.getDefault());
        // jsonObjects is the adapter's own list, so clearing and refilling it changes what is
        // shown. An empty filterList leaves nothing to show.
        jsonObjects.clear();
        for (JSONObject row : filterList) {
            if (row.optString("title").toLowerCase(Locale.getDefault()).contains(query)) {
                jsonObjects.add(row);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        final JSONObject row = getItem(position);

        ((TextView) view.findViewById(R.id.titleTextView)).setText(row.optString("title"));
        TextView description = view.findViewById(R.id.descriptionTextView);
        String desc = row.optString("desc");
        description.setText(desc);
        // optString gives an empty string for a missing desc, so such rows hide the description
        // line.
        description.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        CheckBox checkBox = view.findViewById(R.id.checkBox);
        // The old listener is removed first. On a recycled view, setChecked would otherwise write
        // this row's state into the row the view showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(row.optBoolean("checked"));
        checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            try {
                // JSONObject.put declares JSONException, which is ignored here; the box stays as
                // the user left it.
                row.put("checked", checked);
            } catch (Exception ignored) {
            }
        });

        // Rows without an id (irregular verbs, slang) or without a flag (topic phrases) cannot be
        // favourites.
        final ImageButton favorite = view.findViewById(R.id.favoriteButton);
        // optInt gives 0 when id is missing, so a row without an id never shows a star.
        boolean canFavorite = row.has("favorite") && row.optInt("id") != 0 && tableIndex != 34;
        favorite.setVisibility(canFavorite ? View.VISIBLE : View.GONE);
        favorite.setBackgroundResource("1".equals(row.optString("favorite"))
                ? R.drawable.ic_action_favorited : R.drawable.ic_action_favorite);
        favorite.setOnClickListener(v -> {
            // The state is read at tap time, not at bind time, so repeated taps on one row
            // alternate between setting and clearing.
            boolean state = "1".equals(row.optString("favorite"));
            long changed = DatabaseIO.database(getContext()).updateFavorite(row.optInt("id"), state, tableIndex);
            // Only a positive result changes the row and the icon; otherwise both stay as they
            // were.
            if (changed > 0) {
                try {
                    row.put("favorite", state ? "0" : "1");
                } catch (Exception ignored) {
                }
                favorite.setBackgroundResource(state ? R.drawable.ic_action_favorite : R.drawable.ic_action_favorited);
            }
        });

        ImageButton overflow = view.findViewById(R.id.overFlowButton);
        overflow.setVisibility(tableIndex == 99 ? View.VISIBLE : View.GONE);
        overflow.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(getContext(), v);
            popup.inflate(R.menu.action);
            popup.setOnMenuItemClickListener(item -> {
                if (adapterCallback != null) {
                    // The callback gets the menu item's id and the row's position at bind time.
                    // With no callback set, the menu just closes.
                    adapterCallback.onCallback(item.getItemId(), position);
                }
                return true;
            });
            popup.show();
        });
        return view;
    }
}
