/*
 * Runs a multiple-choice quiz from one question table. Questions load in the background and appear
 * as groups in an expandable list with their answers as children, and the floating button scores
 * the checked answers. The table index comes from the intent, is saved as QUIZ_TABLE on each load,
 * and can be changed from the menu's table dialog, which triggers a reload. A load needs exactly
 * the stored QUIZ_NUMBER of questions, 10 by default; otherwise a dialog explains this and then
 * opens the table picker. After scoring, the result dialog either marks the answers or clears them
 * for another attempt.
 */
package com.norvotia.voa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotia.voa.adapter.QuizAdapter;
import com.norvotia.voa.common.AnswerItem;
import com.norvotia.voa.database.DatabaseIO;
import com.norvotia.voa.listener.CallbackListener;
import com.norvotia.voa.listener.LVScrollListener;
import com.norvotia.voa.parent.BASEActivity;
import com.norvotia.voa.util.DialogUtil;
import com.norvotia.voa.util.StorageUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizActivity extends BASEActivity {

  @BindView(android.R.id.list) ExpandableListView listView;

  @BindView(android.R.id.empty) ProgressBar progressBar;

  @BindView(R.id.fab) FloatingActionButton floatingActionButton;

  @BindView(R.id.adsView) LinearLayout adsView;

  private List<String> listDataHeader;

  /**
   * Keyed by question position, 0 to size minus one, in step with listDataHeader. resultCheck and
   * the reset loop look up answers by that index.
   */
  private HashMap<Integer, List<AnswerItem>> listDataChild;

  private QuizAdapter listViewAdapter;

  /**
   * Set by the first BACK press and cleared 2000 ms later by a posted Runnable, so only a second
   * press inside that window leaves the screen.
   */
  private boolean doubleBackToExitPressedOnce;

  private AlertDialog resultDialog;

  /**
   * The question table to load. It comes from the TABLE_INDEX extra and is replaced when the table
   * dialog leaves a different value stored in QUIZ_TABLE.
   */
  private int tableIndex;

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.quiz, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_quiz);
    ButterKnife.bind(this);
    initViews();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_renew:
        newQuizTable();
        break;
      case R.id.menu_refresh:
        refreshQuiz();
        break;
      case R.id.menu_setting:
        newQuizNumbers();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {
    if (doubleBackToExitPressedOnce) {
      super.onBackPressed();
    } else {
      doubleBackToExitPressedOnce = true;
      Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          doubleBackToExitPressedOnce = false;
        }
      }, 2000);
    }
  }

  /**
   * Starts with empty lists, so the empty view (the ProgressBar) shows until the first load
   * finishes.
   */
  private void initViews() {
    listDataHeader = new ArrayList<>();
    listDataChild = new HashMap<>();
    listViewAdapter = new QuizAdapter(QuizActivity.this, listDataHeader, listDataChild);
    // setting list adapter
    listView.setAdapter(listViewAdapter);
    listView.setEmptyView(progressBar);
    // configuration
    runOnUiThread(new Runnable() {
      @Override public void run() {
        configViews();
      }
    });
    getExtras();
  }

  private void configViews() {
    // The score button hides while the list scrolls up and shows again on scroll down.
    listView.setOnScrollListener(new LVScrollListener(new LVScrollListener.OnScrollListener() {
      @Override public void onScrollUp() {
        floatingActionButton.hide();
      }

      @Override public void onScrollDown() {
        floatingActionButton.show();
      }
    }));
    floatingActionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        resultCheck();
      }
    });
  }

  private void getExtras() {
    try {
      Bundle extras = this.getIntent().getExtras();
      if (extras != null) {
        // getInt returns 0 when TABLE_INDEX is missing. Without any extras no load starts and the
        // progress bar stays.
        this.tableIndex = extras.getInt("TABLE_INDEX");
        new GetDataAsyncTask().execute("");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Empties the lists and notifies first, so the progress bar shows while the new task reloads
   * tableIndex. Exceptions are ignored.
   */
  private void refreshQuiz() {
    try {
      listDataHeader.clear();
      listDataChild.clear();
      listViewAdapter.notifyDataSetChanged();
      new GetDataAsyncTask().execute();
    } catch (Exception ignored) {
    }
  }

  /**
   * new Quiz Table
   *
   */
  private void newQuizTable() {
    try {
      Dialog dialog = DialogUtil.quizDialog(this, new CallbackListener.DialogListener() {
        @Override public void onCallback(String quizName) {
          // The chosen table is read back from the stored QUIZ_TABLE, not from the callback's
          // quizName. Picking the current table leaves the quiz as it is.
          int newQuizTable = StorageUtil.loadInt(getApplicationContext(), "QUIZ_TABLE");
          // init new thing
          if (tableIndex != newQuizTable) {
            // new table index
            tableIndex = newQuizTable;
            // refresh and reload new quiz
            refreshQuiz();
          }
        }
      });
      if (dialog != null) {
        dialog.show();
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Only shows the question-count dialog. Each load reads QUIZ_NUMBER again, so a new count takes
   * effect on the next load.
   */
  private void newQuizNumbers() {
    try {
      Dialog dialog = DialogUtil.quizNumDialog(this);
      if (dialog != null) {
        dialog.show();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns early while a result dialog is still showing, so repeated taps do not stack dialogs.
   */
  public void resultCheck() {
    try {
      if (resultDialog != null && resultDialog.isShowing()) {
        return;
      }

      // Counts the answers that are both checked and pass compare(). With 10 questions and 7 such
      // answers, the message is formatted with 7 and 10. Locale.US keeps the digits in Western
      // form whatever the device locale.
      int correctTests = 0;
      for (int i = 0; i < listDataHeader.size(); i++) {
        for (AnswerItem item : listDataChild.get(i)) {
          if (item.isChecked() && item.compare()) {
            correctTests++;
          }
        }
      }

      // dialog
      String title = getString(R.string.title_dialog_test);
      String message = String.format(Locale.US, getString(R.string.message_dialog_test), correctTests, listDataHeader.size());
      resultDialog = DialogUtil.resultDialog(this, title, message, new CallbackListener.DialogListener() {
        @Override public void onCallback(String buttonId) {
          // The positive button (-1) unchecks every answer and turns comparison off. Any other
          // number turns comparison on so the answers are marked.
          if (Integer.valueOf(buttonId) != DialogInterface.BUTTON_POSITIVE) {
            listViewAdapter.setCompare(true);
            listViewAdapter.notifyDataSetChanged();
          } else {

            try {
              for (int i = 0; i < listDataHeader.size(); i++) {
                ListIterator<AnswerItem> listIterator = listDataChild.get(i).listIterator();
                while (listIterator.hasNext()) {
                  AnswerItem item = listIterator.next();
                  // unchecked
                  item.setChecked(false);
                  listIterator.set(item);
                }
              }
              listViewAdapter.setCompare(false);
              listViewAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
          }
        }
      });
      resultDialog.show();
    } catch (Exception ignored) {
    }
  }

  //==============================================================================================

  private class GetDataAsyncTask extends AsyncTask<String, Void, Integer> {

    // The questions read in the background; onPostExecute puts them in the adapter's lists.
    private final List<String> headers = new ArrayList<>();

    /**
     * Keyed by question position in the same order as headers, matching the index scheme of
     * listDataChild.
     */
    private final HashMap<Integer, List<AnswerItem>> children = new HashMap<>();

    @Override protected Integer doInBackground(String... params) {
      try {
        // Loads every question of tableIndex, then requires the count to equal QUIZ_NUMBER
        // exactly. With the default 10, a table returning 8 or 12 questions gives -1, and any
        // exception gives 0.
        ArrayList<JSONObject> items = DatabaseIO.database(getApplicationContext()).getQuestions(tableIndex);
        int questionCount = StorageUtil.loadInt(getApplicationContext(), "QUIZ_NUMBER", 10);
        if (items.size() == questionCount) {
          for (int i = 0; i < items.size(); i++) {
            JSONObject question = items.get(i);
            headers.add(question.getString("QUESTION"));
            JSONArray answers = question.getJSONArray("ANSWERS");

            // instance of answer
            List<AnswerItem> answerItems = new ArrayList<>();

            for (int j = 0; j < answers.length(); j++) {
              // Each answer keeps its own text together with the question's CORRECT value.
              answerItems.add(new AnswerItem(answers.getString(j), question.getString("CORRECT")));
            }
            children.put(i, answerItems);
          }
          return 1;
        }
        return -1;
      } catch (Exception ex) {
        ex.printStackTrace();
        return 0;
      }
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      admobBanner(getApplicationContext(), adsView);
      // The score button stays hidden until a successful load shows it again.
      floatingActionButton.setVisibility(View.GONE);
      // Saves the index on every load, so the stored QUIZ_TABLE matches the table being shown,
      // which newQuizTable compares against.
      StorageUtil.storeInt(getApplicationContext(), "QUIZ_TABLE", tableIndex);
    }

    @Override protected void onPostExecute(Integer result) {
      super.onPostExecute(result);
      if (result == 1) {
        // Replaces the questions, so a load that overlaps a refresh does not add to them.
        listDataHeader.clear();
        listDataHeader.addAll(headers);
        listDataChild.clear();
        listDataChild.putAll(children);
        listViewAdapter.notifyDataSetChanged();
        floatingActionButton.setVisibility(View.VISIBLE);
      } else if (result == -1) {
        int questionCount = StorageUtil.loadInt(getApplicationContext(), "QUIZ_NUMBER", 10);
        final AlertDialog dialog =
            DialogUtil.meaningDialog(QuizActivity.this, getString(R.string.title_not_enough), String.format(getString(R.string.not_enough_message), questionCount));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override public void onDismiss(DialogInterface dialogInterface) {
            newQuizTable();
          }
        });
        if (dialog != null) {
          dialog.show(); // show dialog
        }
      }
    }
  }
}
