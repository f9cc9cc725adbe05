/*
 * Adapts a list of JSON rows for a ListView. Each row's content is rendered from HTML, and a tap
 * on its speak button hands the whole row to the callback.
 */
package com.norvotia.voa.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvotia.voa.R;
import com.norvotia.voa.listener.CallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The examples of a sound (PronDeActivity): each row's text (HTML) and a button that plays its
 * "audio".
 */
public class DetailAdapter extends ArrayAdapter<JSONObject> {
    /** The rows shown: the adapter's own list. */
    public List<JSONObject> jsonObjects;

    private final int rowLayout;
    private final CallbackListener.AdapterCallback callback;

    /**
     * ArrayAdapter keeps the passed list itself, so jsonObjects and the adapter's data are the
     * same list object.
     */
    public DetailAdapter(Context context, int rowLayout, ArrayList<JSONObject> rows, CallbackListener.AdapterCallback callback) {
        super(context, rowLayout, rows);
        this.rowLayout = rowLayout;
        this.jsonObjects = rows;
        this.callback = callback;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row view is reused, and only new rows are inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        final JSONObject row = getItem(position);
        ((TextView) view.findViewById(R.id.titleTextView))
                .setText(Html.fromHtml(row.optString("content"), Html.FROM_HTML_MODE_COMPACT));
        // The listener is set on every bind, so a recycled view calls back with its current row,
        // not the one it first showed.
        view.findViewById(R.id.buttonSpeak).setOnClickListener(v -> callback.onCallback(row));
        return view;
    }
}
