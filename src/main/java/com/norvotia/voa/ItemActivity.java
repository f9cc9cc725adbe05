/*
 * Shows a list of database rows chosen by a table index from the launching intent, with search
 * filtering, speech of a row's title on tap, and a favorites toggle. getExtras reads the index
 * and, for indexes other than 27, 29 and 99, a JSON object from EXTRAS whose title becomes the
 * screen title, then starts GetDataAsyncTask. That task queries DatabaseIO off the UI thread and
 * replaces the adapter's rows. tableIndex and favorite are shared state read by the menu, the
 * scroll listener, the floating button and every reload. Adding, updating or deleting through the
 * dialogs ends by running a fresh GetDataAsyncTask.
 */
package com.norvotia.voa;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotia.voa.adapter.ItemAdapter;
import com.norvotia.voa.database.DatabaseIO;
import com.norvotia.voa.database.KEYConstants;
import com.norvotia.voa.dialog.StoreWordDialog;
import com.norvotia.voa.listener.CallbackListener;
import com.norvotia.voa.listener.LVScrollListener;
import com.norvotia.voa.parent.BASEActivity;
import com.norvotia.voa.util.DialogUtil;
import com.norvotia.voa.util.MUtil;
import com.norvotia.voa.util.SpeechUtil;
import com.norvotia.voa.util.StorageUtil;
import com.norvotia.voa.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONObject;

public class ItemActivity extends BASEActivity implements KEYConstants {

    @BindView(android.R.id.list)
    ObservableListView listView;
    @BindView(R.id.adsView)
    LinearLayout adsView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(android.R.id.empty)
    ProgressBar progressBar;
    @BindView(R.id.fab)
    FloatingActionButton floatingActionButton;

    /**
     * Holds jsonObjects, the rows shown, and filterList, the rows that search filters over;
     * onPostExecute keeps the two in step.
     */
    private ItemAdapter itemAdapter;
    /**
     * Selects the query GetDataAsyncTask runs and which menu items and toasts appear; 28 stays in
     * force unless getExtras finds extras and overwrites it.
     */
    private int tableIndex = 28;
    /**
     * Parsed from the EXTRAS string for indexes other than 27, 29 and 99; its id is the query
     * argument for 28, 30 and 34, and its title for 33.
     */
    private JSONObject jsonObject;
    /**
     * When true, reloads ask getItems for favorites only; the floating button flips it, and an
     * empty favorites result resets it.
     */
    private boolean favorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        // Binding must come before initViews, because it fills the @BindView fields that initViews
        // uses at once.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // Each text change goes to the adapter's filter; the listener is set only when the menu
        // item has an action view.
        if (searchView != null) searchView.setOnQueryTextListener(onQueryTextListener);
        // Add and edit are made visible only for index 99, the list that getExtras titles "Your
        // Vocabulary".
        if (tableIndex == 99) {
            menu.findItem(R.id.menu_add).setVisible(true);
            menu.findItem(R.id.menu_edit).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("all")
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.menu_add:
                    // Unlike the update path in configViews, which passes the row id, title,
                    // definition and true, this passes -1, empty strings and false; when the
                    // dialog reports back, the list reloads.
                    StoreWordDialog storeWordDialog = StoreWordDialog.newInstance(-1, "", "", false);
                    storeWordDialog.setDialogListener(new CallbackListener.DialogListener() {
                        @Override
                        public void onCallback(String word) {
                            new GetDataAsyncTask().execute();
                        }
                    });
                    if (storeWordDialog != null) {
                        storeWordDialog.show(getSupportFragmentManager(), "store");
                    }
                    break;
                case R.id.menu_edit:
                    // The edit item works in two steps and keeps the step in its checked state:
                    // the first tap shows row checkboxes and swaps the icon to delete, and the
                    // second asks for confirmation and then deletes every row whose "checked"
                    // field is true.
                    if (!item.isChecked()) {
                        item.setIcon(R.drawable.ic_action_delete);
                        itemAdapter.showCheckBox(true);
                        item.setChecked(true);
                    } else {
                        AlertDialog yesNoDialog = DialogUtil.deleteDialog(this, getString(R.string.delete_audio_message), new CallbackListener.DialogListener() {
                            @Override
                            public void onCallback(String value) {
                                try {
                                    // success starts true and is ANDed with each delete result,
                                    // and anyChecked stops a toast when nothing was selected.
                                    // Example: with three checked rows where the second delete
                                    // fails, anyChecked is true and success is false, so no toast
                                    // appears; all three deletes still run, because deleteOwnWord
                                    // is evaluated before && success.
                                    boolean success = true;
                                    boolean anyChecked = false;
                                    for (JSONObject row : itemAdapter.jsonObjects) {
                                        if (row.has("checked") && row.getBoolean("checked")) {
                                            anyChecked = true;
                                            success = DatabaseIO.database(getApplicationContext())
                                                    .deleteOwnWord(row.getInt("id")) && success;
                                        }
                                    }
                                    if (anyChecked && success) {
                                        MUtil.toastMessage(getApplicationContext(), "Deleted");
                                    }
                                    // Whatever the outcome, checkboxes are hidden, the list
                                    // reloads and the item returns to its unchecked edit state, so
                                    // the next tap starts over.
                                    itemAdapter.showCheckBox(false);
                                    new GetDataAsyncTask().execute(getApplicationContext());
                                    item.setIcon(R.drawable.ic_action_edit);
                                    item.setChecked(false);
                                } catch (Exception e) {
                                    /*ignored*/
                                }
                            }
                        });
                        if (yesNoDialog != null) {
                            yesNoDialog.show();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            /*ignored*/
        }
        // Exceptions thrown in either case are caught and discarded; the superclass always gets
        // the item afterwards.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Leaving the screen by any route through finish reports RESULT_CANCELED and hands back
        // the launching intent.
        setResult(RESULT_CANCELED, getIntent());
        super.finish();
    }

    private void initViews() {
        // Pull-to-refresh is off; reloads come only from runs of GetDataAsyncTask.
        swipeRefresh.setEnabled(false);
        // The adapter starts empty; rows arrive when GetDataAsyncTask finishes.
        itemAdapter = new ItemAdapter(ItemActivity.this, R.layout.main_list_item, new ArrayList<JSONObject>());
        listView.setAdapter(itemAdapter);
        // While the adapter has no rows, the progress bar is shown in place of the list, so it
        // also serves as the loading indicator.
        listView.setEmptyView(progressBar);

        // onCreate already runs on the UI thread, so runOnUiThread runs configViews right away,
        // and listeners are in place before getExtras starts the first load.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                configViews();
            }
        });

        getExtras();
    }

    private void configViews() {
        listView.setOnItemClickListener(onItemClickListener);
        listView.setScrollViewCallbacks(this);

        // Scrolling up hides the floating button and scrolling down shows it again, except for
        // index 34, which onPostExecute also leaves hidden after a non-empty load.
        listView.setOnScrollListener(new LVScrollListener(new LVScrollListener.OnScrollListener() {
            @Override
            public void onScrollUp() {
                floatingActionButton.hide();
            }

            @Override
            public void onScrollDown() {
                if (tableIndex != 34) {
                    floatingActionButton.show();
                }
            }
        }));

        // Handles the per-row update and delete buttons that the adapter reports with a view id
        // and position; a position with no row is ignored.
        itemAdapter.setAdapterCallback(new CallbackListener.ItemClickCallback() {
            @Override
            public void onCallback(int viewId, int position) {
                try {
                    final JSONObject row = itemAdapter.getItem(position);
                    if (row == null) return;
                    switch (viewId) {
                        case R.id.item_update:
                            // The dialog is filled from "desc", or from "meaning" when the
                            // HIDE_DEFINITION preference is set, with the "Definition: " prefix
                            // removed; for example "Definition: to run" becomes "to run".
                            String definitionKey = "desc";
                            if (StorageUtil.loadBool(getApplicationContext(), "HIDE_DEFINITION", false)) {
                                definitionKey = "meaning";
                            }
                            StoreWordDialog storeWordDialog = StoreWordDialog.newInstance(row.getInt("id"),
                                    row.getString("title"), row.getString(definitionKey)
                                            .replace("Definition: ", ""), true);
                            storeWordDialog.setDialogListener(new CallbackListener.DialogListener() {
                                @Override
                                public void onCallback(String word) {
                                    new GetDataAsyncTask().execute(getApplicationContext());
                                }
                            });
                            if (storeWordDialog != null) {
                                storeWordDialog.show(getSupportFragmentManager(), "show");
                            }
                            break;
                        case R.id.item_delete:
                            AlertDialog yesNoDialog = DialogUtil.deleteDialog(ItemActivity.this,
                                    getString(R.string.delete_audio_message), new CallbackListener.DialogListener() {
                                        @Override
                                        public void onCallback(String value) {
                                            try {
                                                // A single-row delete toasts and reloads only on
                                                // success; on failure the list stays as it is and
                                                // the user is asked to retry.
                                                boolean success = DatabaseIO.database(getApplicationContext())
                                                        .deleteOwnWord(row.getInt("id"));
                                                if (success) {
                                                    MUtil.toastMessage(getApplicationContext(), "Deleted");
                                                    new GetDataAsyncTask().execute(getApplicationContext());
                                                } else {
                                                    MUtil.toastMessage(getApplicationContext(), "Error. Please try again");
                                                }
                                            } catch (Exception e) {
                                                /*ignored*/
                                            }
                                        }
                                    });
                            if (yesNoDialog != null) {
                                yesNoDialog.show();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap switches between all rows and favorites only. The icon shows the mode
                // the next tap will switch to, list while favorites are shown and favorite
                // otherwise, and the list reloads with the new flag.
                favorite = !favorite;
                UIUtil.setImageResource(floatingActionButton, favorite ? R.drawable.ic_fab_list : R.drawable.ic_fab_favorite);
                new GetDataAsyncTask().execute(getApplicationContext());
            }
        });
    }

    /**
     * Tapping a row speaks its "title" through SpeechUtil when an instance is returned; any error
     * is ignored.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                JSONObject row = itemAdapter.getItem(position);
                SpeechUtil speechUtil = SpeechUtil.getInstance(getApplicationContext());
                if (speechUtil != null) {
                    speechUtil.say(row.getString("title"));
                }
            } catch (Exception e) {
                /*ignored*/
            }
        }
    };

    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Filtering runs on every text change, so the list narrows as the user types.
            itemAdapter.filter(newText);
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting does nothing more, because the list is already filtered by the
            // text-change callback.
            return false;
        }
    };

    /**
     * Loads rows for the current tableIndex and favorite flag off the UI thread; onPostExecute
     * applies the result on the UI thread.
     */
    private class GetDataAsyncTask extends AsyncTask<Context, Void, ArrayList<JSONObject>> {
        @Override
        protected ArrayList<JSONObject> doInBackground(Context... params) {
            try {
                // The second getItems argument depends on the index: the parent's id for 28, 30
                // and 34, its title for 33, an empty string for 99 and "999" for any other index.
                // Any exception, such as a missing id, produces a null result, which onPostExecute
                // treats like an empty one.
                switch (tableIndex) {
                    default:
                        return DatabaseIO.database(getApplicationContext()).getItems(tableIndex, "999", favorite);
                    case 28:
                    case 30:
                        return DatabaseIO.database(getApplicationContext()).getItems(tableIndex, Integer.toString(jsonObject.getInt("id")), favorite);
                    case 34:
                        return DatabaseIO.database(getApplicationContext()).getItems(tableIndex, Integer.toString(jsonObject.getInt("id")), favorite);
                    case 99:
                        return DatabaseIO.database(getApplicationContext()).getItems(tableIndex, "", favorite);
                    case 33:
                        return DatabaseIO.database(getApplicationContext()).getItems(tableIndex, jsonObject.getString("title"), favorite);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button stays hidden during the load; onPostExecute shows it again except after a
            // non-empty load of index 34. A banner is requested into adsView on every load.
            floatingActionButton.setVisibility(View.GONE);
            admobBanner(getApplicationContext(), adsView);
            // Indexes 27 and 28 get the phrase-audio hint toast and 29 and 30 the word-audio one,
            // on every load, not just the first.
            if (tableIndex == 27 || tableIndex == 28) {
                MUtil.toastMessage(getApplicationContext(), getString(R.string.touch_phrase_audio_message));
            }
            if (tableIndex == 29 || tableIndex == 30) {
                MUtil.toastMessage(getApplicationContext(), getString(R.string.touch_word_audio_message));
            }
        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> rows) {
            super.onPostExecute(rows);
            try {
                // Both jsonObjects and filterList are replaced so search filters the new rows. An
                // empty result empties them, or for favourites reloads the full list.
                if (rows != null && rows.size() != 0) {
                    itemAdapter.jsonObjects.clear();
                    itemAdapter.filterList.clear();
                    itemAdapter.addAll(rows);
                    itemAdapter.filterList.addAll(rows);
                    // The adapter gets the current index before it is notified, so the redraw uses
                    // the new index and the new rows together.
                    itemAdapter.setTableIndex(tableIndex);
                    itemAdapter.notifyDataSetChanged();
                    if (tableIndex != 34) {
                        floatingActionButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty favorites result returns to full-list mode by resetting the flag
                    // and icon, and reloads the full list in place of the rows shown.
                    if (favorite) {
                        favorite = !favorite;
                        floatingActionButton.setVisibility(View.VISIBLE);
                        MUtil.toastMessage(getApplicationContext(), getString(R.string.favorite_item_not_found));
                        UIUtil.setImageResource(floatingActionButton, R.drawable.ic_fab_favorite);
                        // This reload runs with favorite already false, so it cannot come back
                        // into this branch; if the full list is also empty, it takes the else path
                        // below.
                        new GetDataAsyncTask().execute(getApplicationContext());
                    } else {
                        // An empty or null result clears both lists, so rows from the previous
                        // query don't stay on screen.
                        itemAdapter.jsonObjects.clear();
                        itemAdapter.filterList.clear();
                        itemAdapter.notifyDataSetChanged();
                        MUtil.toastMessage(getApplicationContext(), getString(R.string.item_not_found));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getExtras() {
        try {
            Bundle bundle = getIntent().getExtras();
            // With no extras, tableIndex stays 28, no load starts, and the progress bar stays as
            // the empty view.
            if (bundle != null) {
                tableIndex = bundle.getInt(TABLE_INDEX);
                // Indexes 27, 29 and 99 get fixed titles; any other index needs the EXTRAS JSON
                // string, whose title becomes the screen title and whose id or title later drives
                // the query.
                if (tableIndex == 27 || tableIndex == 29 || tableIndex == 99) {
                    setTitle(tableIndex == 27 ? "Most Common Phrase" : ((tableIndex == 29) ? "Most Common Words" : "Your Vocabulary"));
                } else {
                    jsonObject = new JSONObject(bundle.getString(EXTRAS));
                    setTitle(jsonObject.getString("title"));
                }
                // The first load starts only after tableIndex and jsonObject are set, since
                // doInBackground reads both; a parse failure above skips it.
                new GetDataAsyncTask().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
