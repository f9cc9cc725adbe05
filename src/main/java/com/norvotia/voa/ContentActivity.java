/*
 * Shows one stored content entry as a styled HTML page in a web view, with menu actions to print
 * it or change its text size. The launching intent supplies a table index and a JSON string
 * holding at least "id" and "title". A background task loads the entry's HTML from the database by
 * id and table, wraps it in a full page that follows the night-mode setting, and loads it on the
 * main thread. A WebViewClient tracks whether the page has finished loading, and printing waits on
 * that flag.
 */
package com.norvotia.voa;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotia.voa.database.DatabaseIO;
import com.norvotia.voa.database.KEYConstants;
import com.norvotia.voa.listener.CallbackListener;
import com.norvotia.voa.parent.BASEActivity;
import com.norvotia.voa.util.DialogUtil;
import com.norvotia.voa.util.MUtil;
import com.norvotia.voa.util.StorageUtil;
import com.norvotia.voa.views.ObsWebView;

import org.json.JSONObject;

 /**
  * TABLE_INDEX and EXTRAS, the extras keys read in getExtras, come from KEYConstants.
  */
 public  class ContentActivity extends BASEActivity implements KEYConstants {
    @BindView(R.id.adsView) LinearLayout adsView;
    @BindView(R.id.webView) ObsWebView webView;
    @BindView(android.R.id.empty) ProgressBar progressBar;

    /**
     * Parsed from the EXTRAS string; stays null when the intent has no extras, and only then does
     * the task never start.
     */
    private JSONObject jsonObject;

    /**
     * Set false on page start and true on page finish, so printing is refused while a page
     * (including a reload) is still loading.
     */
    private boolean loadingFinished;
    /**
     * The 24 default survives only when the intent has no extras, because Bundle.getInt returns 0
     * for a missing key.
     */
    private int tableIndex = 24;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_content);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    private void initViews() {
        webView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // Starts the background task before the WebViewClient is set, which works because
        // onPostExecute loads the page on the main thread only after initViews returns.
        getExtras();
        webView.setScrollViewCallbacks(this);
        // The stored value must be a WebSettings.TextSize constant name such as "NORMAL", since
        // valueOf is given it directly.
        String value = StorageUtil.loadString(getApplicationContext(), "WEB_TEXT_SIZE", "NORMAL");
        webView.getSettings().setTextSize(WebSettings.TextSize.valueOf(value));

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingFinished=false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingFinished=true;
            }
        });
    }

    /**
     * Runs the database read and HTML building off the main thread, then sets the title, loads the
     * page, hides the spinner and shows the banner on the main thread. Its Context argument is
     * unused, so it may be executed with or without one.
     */
    private class GetDataAsyncTask extends AsyncTask<Context, Void, String> {

        @Override
        protected String doInBackground(Context... contexts) {
            String data = null;
            try {
                // Needs jsonObject to hold an int "id"; any failure is caught here and null is
                // returned. Empty content is not wrapped, so onPostExecute's empty check sees it.
                data = DatabaseIO.database(getApplicationContext()).getContentWithId(jsonObject.getInt("id"), tableIndex);
                if (!TextUtils.isEmpty(data)) data = processHtmlWithObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            try {
                // The title is set even when no content was found; a missing "title" key throws
                // and skips the rest, leaving the spinner visible.
                setTitle(jsonObject.getString("title"));
                if(!TextUtils.isEmpty(data)) {
                    // A null base URL means relative links and images in the stored HTML have no
                    // base to resolve against.
                    webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                }
                progressBar.setVisibility(View.GONE);
                admobBanner(getApplicationContext(), adsView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    private void getExtras() {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Read first so the task below uses the table named by the caller.
                tableIndex = bundle.getInt(TABLE_INDEX);
                jsonObject = new JSONObject(bundle.getString(EXTRAS));
                new GetDataAsyncTask().execute(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps raw content in a complete HTML document whose text color follows night mode; any
     * failure returns whatever part was built. For example, with night mode on, content "<b
     * style='color:#000000'>Hi</b>" becomes "<b style='color:#FFFFFF'>Hi</b>" inside a white font
     * tag, keeping dark-coded text readable on the dark background.
     */
    private String processHtmlWithObject(String content) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>");
        try {
            html.append("<html>");
            html.append("<head>");
            html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
            // Keeps images from overflowing the screen width while preserving their aspect ratio.
            html.append("<style type='text/css'>img { max-width: 100%; width: auto; height: auto; }</style>");
            html.append("<meta http-equiv=\"REFRESH\" content=\"1800\" />");
            html.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\" />");
            html.append("</head>");
            html.append("<body>");
            boolean dark = StorageUtil.loadBool(getApplicationContext(), "NIGHT_MODE", false);
            String color = dark ? "#ffffff" : "#000000";
            // Only the exact string "#000000" is rewritten; black written any other way, such as
            // "#000" or "black", stays unchanged.
            String text = dark ? content.replace("#000000", "#FFFFFF") : content;
            html.append("<p><font color=\"" + color + "\">" + text + "<font/></p>");
            html.append("</body>");
            html.append("</html>");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html.toString();
    }

    @Override
    public void finish() {
        // Returns the launching intent, extras included, to the caller as a canceled result on
        // every exit.
        setResult(RESULT_CANCELED, getIntent());
        super.finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.content, menu);
            // Print support needs API 19, which createWebPrintJob also checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                menu.findItem(R.id.menu_print).setVisible(true);
            }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.menu_print:
                try {
                    // Printing before onPageFinished would capture an incomplete page, so the user
                    // gets a toast instead.
                    if(loadingFinished){
                        createWebPrintJob(webView);
                    } else {
                        MUtil.toastMessage(getApplicationContext(), getString(R.string.print_message));
                    }
                }catch (Exception e){}
                break;
            case R.id.menu_text_size:
                try {
                    Dialog dialog = DialogUtil.textSizeDialog(this, new CallbackListener.DialogListener() {
                        @Override
                        public void onCallback(String value) {
                            String currentValue = StorageUtil.loadString(getApplicationContext(), "WEB_TEXT_SIZE", "NORMAL");
                            // Choosing the current size does nothing, so no reload or write
                            // happens.
                            if (!currentValue.equals(value)) {
                                if (webView != null) {
                                    webView.getSettings().setTextSize(WebSettings.TextSize.valueOf(value));
                                    // Reruns the task so the page is rebuilt and reloaded at the
                                    // new size.
                                    new GetDataAsyncTask().execute();
                                }
                                // Stored even when webView is null, so the choice still applies on
                                // the next launch.
                                StorageUtil.storeString(getApplicationContext(), "WEB_TEXT_SIZE", value);
                            }
                        }
                    });
                    if (dialog != null) dialog.show();
                }catch (Exception e){}
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void createWebPrintJob(WebView webView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        try {
            if (jsonObject != null) {
                PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
                // The app name and title are joined with no separator, so app name "News" and
                // title "Lesson 1" give the job name "NewsLesson 1".
                String jobName = getString(R.string.app_name) + jsonObject.getString("title");
                printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
            }
        }catch (Exception e){ }
    }

}
