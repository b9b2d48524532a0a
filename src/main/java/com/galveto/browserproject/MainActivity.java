/*
 * Runs a single-screen web browser: a WebView driven by an address bar, a Go button, a floating
 * popup menu and the back key, with a banner ad and four interstitial ads requested at start.
 * Typed text and links clicked inside pages share the same routing. Text that looks like a search
 * becomes a Google search URL, addresses ending in one of the listed file extensions are stored in
 * the static urlString and handed to download_page, and anything else loads in the WebView. The
 * static emptyUrl keeps the last address navigated to, which Refresh falls back on when the
 * address bar is empty. Page progress drives the progress bar, the toolbar title and the address
 * bar text.
 */
package com.galveto.browserproject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    Button go;
    EditText url;
    WebView webView;
    ProgressBar progressBar;
    Toolbar bar;
    FloatingActionButton floating;

    /**
     * Starting page loaded at the end of onCreate; the Go handler later overwrites it with the
     * normalized address it loads.
     */
    String webAddress = "https://www.google.com";
    /**
     * Static, so it outlives this activity instance; it starts null and is written by the Go
     * handler and by every link passing through shouldOverrideUrlLoading.
     */
    static String emptyUrl;
    /**
     * Address handed to download_page; it is assigned immediately before each
     * startActivityForResult that opens that activity.
     */
    public static String urlString;

    AdView mAdview;
    /**
     * Four separate interstitials, each with its own unit id, listener and request.
     */
    InterstitialAd mInterstitialAd1,mInterstitialAd2,mInterstitialAd3,mInterstitialAd4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // The SDK is initialized before any ad request below is built or loaded.
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // The banner that is actually shown comes from the layout; its listener only reacts to
        // closing, with a toast.
        mAdview = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);
        mAdview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                Toast.makeText(MainActivity.this,"Ad Closed",Toast.LENGTH_SHORT).show();
            }
        });

        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd2 = new InterstitialAd(this);
        mInterstitialAd3 = new InterstitialAd(this);
        mInterstitialAd4 = new InterstitialAd(this);

        mInterstitialAd1.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_1");
        mInterstitialAd2.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_2");
        mInterstitialAd3.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_3");
        mInterstitialAd4.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_4");

        // Each listener shows its ad the moment it finishes loading, so up to four interstitials
        // can appear after launch without any user action, in whatever order their loads complete.
        mInterstitialAd1.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mInterstitialAd1.show();
            }
        });

        mInterstitialAd2.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mInterstitialAd2.show();
            }
        });

        mInterstitialAd3.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mInterstitialAd3.show();
            }
        });

        mInterstitialAd4.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mInterstitialAd4.show();
            }
        });

        AdRequest adRequest1 = new AdRequest.Builder().build();
        AdRequest adRequest2 = new AdRequest.Builder().build();
        AdRequest adRequest3 = new AdRequest.Builder().build();
        AdRequest adRequest4 = new AdRequest.Builder().build();

        mInterstitialAd1.loadAd(adRequest1);
        mInterstitialAd2.loadAd(adRequest2);
        mInterstitialAd3.loadAd(adRequest3);
        mInterstitialAd4.loadAd(adRequest4);

        // Cookies are accepted globally here; Go, Refresh and the link handler set this again
        // before they load anything.
        CookieManager.getInstance().setAcceptCookie(true);

        //View Connected
        go = findViewById(R.id.go);
        url = findViewById(R.id.textView);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        bar = findViewById(R.id.bar);
        // WebChromeClient reports progress from 0 to 100, so a max of 100 lets each value be
        // passed straight to the bar.
        progressBar.setMax(100);
        floating = findViewById(R.id.floating);

        floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new menu is inflated on every tap and anchored to the floating button.
                final PopupMenu menu = new PopupMenu(MainActivity.this, floating);
                menu.getMenuInflater().inflate(R.menu.popup_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every case returns true, including default, so every click counts as
                        // handled and the menu does not pass it on.
                        switch (item.getItemId()) {
                            case R.id.about:
                            {
                                Toast.makeText(MainActivity.this, "Developer : Alex Rowan", Toast.LENGTH_SHORT).show();
                                return true;
                            }

                            case R.id.reward:
                            {
                                Toast.makeText(MainActivity.this,"Option Not Avalibale Now", Toast.LENGTH_SHORT).show();
                                return true;
                            }


                            // Incognito browsing opens as its own activity with request code 0;
                            // this activity's WebView is left as it is.
                            case R.id.incognitoMode: {
                                Intent callIntent = new Intent(v.getContext(), IncognitoJavaFile.class);
                                startActivityForResult(callIntent,0);
                                return true;
                            }

                            case R.id.refresh:{
                                CookieManager.getInstance().setAcceptCookie(true);
                                // Refresh reloads the address bar text exactly as typed, with no
                                // https prefix and no search routing; when the bar is empty it
                                // reloads emptyUrl instead.
                                if(url.getText().toString().isEmpty()){
                                    webView.loadUrl(emptyUrl);
                                }else
                                    webView.loadUrl(url.getText().toString());
                                return true;
                            }
                            case R.id.home:
                                webView.loadUrl("https://www.google.com");
                                return true;

                            // Clear data first navigates to the Google home page over http, then
                            // removes every cookie (null callback, so no completion notice),
                            // flushes so the removal is persisted, deletes the cache including
                            // disk files, and clears the back/forward history.
                            case R.id.clearData:
                                webView.loadUrl("http://www.google.com");
                                CookieManager.getInstance().removeAllCookies(null);
                                CookieManager.getInstance().flush();
                                webView.clearCache(true);
                                webView.clearHistory();
                                return true;

                            case R.id.stop:
                                webView.stopLoading();
                                return true;

                            case R.id.goForward:
                                // Forward only moves when history has a later entry; otherwise the
                                // click does nothing but is still consumed.
                                if(webView.canGoForward())
                                    webView.goForward();
                                return true;

                            default:
                                return true;
                        }

                    }
                });
                menu.show();
            }

        });

        //Toolbar
        bar.setTitleTextColor(getResources().getColor(R.color.white));

        // The client is set before the first loadUrl, so from the first page on every link click
        // is routed through shouldOverrideUrlLoading.
        webView.setWebViewClient(new myWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                bar.setTitle("Loading...");
                if (progress == 100) {
                    bar.setTitle(view.getTitle());
                    url.setText(view.getUrl());
                }
                super.onProgressChanged(view, progress);
            }
        });

        // JavaScript, geolocation, app cache, web database and DOM storage are all enabled for
        // every page this WebView shows.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The initial page loads before the Go listener exists, so the first navigation always
        // goes to webAddress.
        webView.loadUrl(webAddress);
        url.setText(webView.getUrl());
        progressBar.setProgress(0);


        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branch order sets priority: the search check runs first, so text with a space is
                // searched even if it ends in a file extension; e.g. "my notes.pdf" becomes a
                // Google search, while "site.org/notes.pdf" opens download_page.
                CookieManager.getInstance().setAcceptCookie(true);
                 if(searchCheck(url.getText().toString())){
                    webView.loadUrl(googleSearchQuery(url.getText().toString()));
                    url.setText(url.getText().toString());
                }

                else if(url.getText().toString().endsWith(".mp3")){
                    {
                        // Each extension test is a case-sensitive suffix match on the whole text,
                        // so "a.com/x.PDF" or "a.com/x.pdf?dl=1" matches none of these branches
                        // and reaches the normal loading branch.
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".zip")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".png") || url.getText().toString().endsWith(".ico") || url.getText().toString().endsWith(".svg")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".pdf")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".jpeg")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".gif")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".jpg")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".tiff")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".bmp")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".rar") || url.getText().toString().endsWith(".7z") || url.getText().toString().endsWith(".tar")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".wav")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".aac")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".exe") || url.getText().toString().endsWith(".apk") || url.getText().toString().endsWith(".torrent") || url.getText().toString().endsWith(".msi")){
                    {
                        // Executables, installer packages and torrent files follow the same route
                        // as media: stored in urlString and passed to download_page instead of
                        // being loaded.
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".m4a")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".wmv") || url.getText().toString().endsWith(".mp4") || url.getText().toString().endsWith(".3gp") || url.getText().toString().endsWith(".3gpp")) {
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent, 0);
                    }
                }

                else if(url.getText().toString().endsWith(".flv")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().endsWith(".doc") || url.getText().toString().endsWith(".docx")   || url.getText().toString().endsWith(".txt") || url.getText().toString().endsWith(".ppt")){
                    {
                        urlString = url.getText().toString();
                        Intent callIntent = new Intent(v.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                    }
                }

                else if(url.getText().toString().isEmpty()){
                    // An empty bar reloads the last remembered address and writes it back into the
                    // bar.
                    webView.loadUrl(emptyUrl);
                    url.setText(emptyUrl);
                }

                else {
                    {
                        // Text reaching this branch has no space and at least one dot, so it is
                        // treated as an address.
                        webAddress = url.getText().toString();

                       if(!httpCheck(webAddress)) {
                           webAddress = "https://" + url.getText().toString();
                           Log.d("Condition", "if");
                       }
                        else {
                           webAddress = url.getText().toString();
                           Log.d("Condition", "Else");
                       }
                        // Remembered so Refresh can reload it once the address bar is empty.
                        emptyUrl = webAddress;
                        Log.d("URL", webAddress);

                        webView.loadUrl(webAddress);
                        webView.getSettings().setGeolocationEnabled(true);
                        url.setText(webAddress);
                    }
                }
            }
        });
    }


    /**
     * Intercepts every navigation the page itself starts and sends it through the same extension
     * routing the Go button uses.
     */
    private class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Recorded before any routing, so even a link sent to download_page becomes the
            // address an empty-bar Refresh reloads.
            emptyUrl = url;
            CookieManager.getInstance().setAcceptCookie(true);
// A download match starts download_page and does not load anything here, so the WebView stays on
// the current page.
if(url.endsWith(".mp3")){
                {
                    urlString = url;
                    Intent callIntent = new Intent(view.getContext(), download_page.class);
                    startActivityForResult(callIntent,0);
                }
            }

else if(url.endsWith(".zip")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".png") || url.endsWith(".ico") || url.endsWith(".svg")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".pdf")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".jpeg")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".gif")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".jpg")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".tiff")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".bmp")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".rar") || url.endsWith(".7z") || url.endsWith(".tar")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".wav")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".aac")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".exe") || url.endsWith(".apk") || url.endsWith(".torrent") || url.endsWith(".msi")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".m4a")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else if(url.endsWith(".wmv") || url.endsWith(".mp4") || url.endsWith(".3gp")|| url.endsWith(".3gpp")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

else if(url.endsWith(".flv")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

else if(url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".txt") || url.endsWith(".ppt")){
                    {
                        urlString = url;
                        Intent callIntent = new Intent(view.getContext(), download_page.class);
                        startActivityForResult(callIntent,0);
                }
            }

            else {
    // Links with none of the listed extensions are loaded explicitly into the same WebView.
    view.getSettings().setGeolocationEnabled(true);
                view.loadUrl(url);
    view.getSettings().setGeolocationEnabled(true);}
            // Returning true tells the WebView the client handled the URL itself; navigation
            // happens only through the loadUrl call in the last branch.
            return true;
        }
    }

public boolean httpCheck(String url){

       // Lowercasing only affects this comparison; the caller still uses the text as typed.
       url =  url.toLowerCase();
        if(url.charAt(0) == 'h' && url.charAt(1) == 't' && url.charAt(2) == 't' && url.charAt(3) == 'p'){
            if(url.charAt(4) == ':' && url.charAt(5) == '/' && url.charAt(6) == '/'){
                return true;
            }else if(url.charAt(4) == 's' && url.charAt(5) == ':' && url.charAt(6) == '/' && url.charAt(7) == '/'){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }

}

/**
 * Returns true when the text contains a space or contains no dot at all; e.g. "weather" and "how
 * to cook" give true, while "example.com" gives false.
 */
public boolean searchCheck(String url){

        boolean result =false;

        int spaceValue = 0,dotValue = 0;

        for(int i=0;i<url.length();i++){

            // Scanning stops at the first space because a space alone already decides the result,
            // so dots after it are not counted.
            if(url.charAt(i) == ' '){
                spaceValue=1;
                break;
            }

           if(url.charAt(i)=='.'){
            dotValue++;
           }
        }

        /// Space and dot

    if(spaceValue == 0 && dotValue == 0){
result = true;
    }else if(spaceValue == 1){
            result = true;
    }
    else{
        result = false;
    }

    return result;
}

public String googleSearchQuery(String url){

       String googleUrl = "https://www.google.com/search?q=";
       url = Uri.encode(url, " ");

    // The array is sized from the already encoded string, so the copy and the replacement loops
    // run over the encoded characters.
    char data[] = new char[url.length()];
    for(int i=0;i<url.length();i++){
        data[i]=url.charAt(i);
    }

    for(int i=0;i<url.length();i++){
        if(data[i]==' '){
            data[i]='+';
        }
    }

     return googleUrl + String.valueOf(data);

}

    /**
     * Back steps through the WebView's history first; only when there is no earlier page does the
     * key fall through to the default handling, which leaves the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
