/*
 * An Android activity that runs a WebView browsing session with cookies refused and caching
 * switched off, alongside an address bar, a Go button, a progress bar and a floating popup menu.
 * onCreate finds the views, configures the WebView and installs every listener. The Go button
 * passes the typed text through searchCheck, httpCheck and googleSearchQuery to choose between a
 * Google search URL and a direct address. The static emptyUrlInco keeps the last address loaded by
 * Go or caught by the WebViewClient, and refresh and an empty bar fall back to it. Link navigation
 * goes through myWebViewClientInco, which sends download-like URLs to download_page through the
 * shared MainActivity.urlString and loads the rest in place.
 */
package com.galveto.browserproject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.Toolbar;

public class IncognitoJavaFile extends AppCompatActivity
{

    /**
     * Starting page loaded at the end of onCreate; the Go handler overwrites it with the
     * normalized address it loads.
     */
    String webAddressInco = "https://www.google.com";
    /**
     * Static, so every instance of this activity shares it. Go and shouldOverrideUrlLoading write
     * it; refresh and Go with an empty bar read it. It stays null until one of those writes
     * happens.
     */
    static String emptyUrlInco;
    Toolbar barInco;
    Button goInco;
    EditText urlInco;
    WebView webViewInco;
    ProgressBar progressBarInco;
    FloatingActionButton floatingInco;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incognito_mode);

        goInco = findViewById(R.id.goInco);
        urlInco = findViewById(R.id.textViewInco);
        webViewInco = findViewById(R.id.webViewInco);
        progressBarInco = findViewById(R.id.progressBarInco);
        barInco = findViewById(R.id.barInco);
        // WebChromeClient reports progress from 0 to 100, so this max makes a finished load fill
        // the bar.
        progressBarInco.setMax(100);

        // The CookieManager instance is process-wide, so refusing cookies here affects every
        // WebView in the app, not only this one.
        CookieManager.getInstance().setAcceptCookie(false);
        // LOAD_NO_CACHE makes page loads go to the network instead of using cached copies.
        webViewInco.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewInco.getSettings().setAppCacheEnabled(false);

        // Clearing history and cache (true also removes disk files) before the first load starts
        // the session with no earlier back entries or stored resources.
        webViewInco.clearHistory();
        webViewInco.clearCache(true);

        floatingInco = findViewById(R.id.floatingInco);
        floatingInco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A new popup is built on each tap and anchored to the floating button, so no menu
                // state carries over between taps.
                PopupMenu popup = new PopupMenu(IncognitoJavaFile.this, floatingInco);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_menu_inco, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every case returns true, so the popup treats each handled item as
                        // consumed.
                        switch (item.getItemId())
                        {
                            case R.id.about:
                                Toast.makeText(IncognitoJavaFile.this, "Developer : Alex Carter", Toast.LENGTH_SHORT).show();
                                return true;

                            case R.id.stopInco:
                                webViewInco.stopLoading();
                                return true;

                            case R.id.refreshInco:
                            {
                                // Refresh reloads the bar text as typed, without the search or
                                // https handling that Go applies. An empty bar falls back to
                                // emptyUrlInco.
                                if (urlInco.getText().toString().isEmpty())
                                {
                                    webViewInco.loadUrl(emptyUrlInco);
                                    return true;
                                }
                                else
                                {
                                    webViewInco.loadUrl(urlInco.getText().toString());
                                    return true;
                                }
                            }

                            case R.id.normalMode:
                            {
                                // startActivityForResult with request code 0 opens MainActivity
                                // and leaves this activity underneath it.
                                Intent i = new Intent(view.getContext(), MainActivity.class);
                                startActivityForResult(i, 0);
                                return true;
                            }

                            case R.id.homeInco:
                            {
                                // Home always loads this fixed address and ignores webAddressInco.
                                webViewInco.loadUrl("https://www.google.com");
                                return true;
                            }

                            case R.id.goForwardInco:
                            {
                                // The canGoForward guard makes the item do nothing when there is
                                // no forward entry.
                                if (webViewInco.canGoForward())
                                    webViewInco.goForward();
                                return true;
                            }


                        }
                        // Menu ids that match no case are still reported as handled.
                        return true;
                    }
                });

                popup.show();
            }
        });

        barInco.setTitleTextColor(getResources().getColor(R.color.white));

        webViewInco.setWebViewClient(new myWebViewClientInco());
        webViewInco.setWebChromeClient(new WebChromeClient()
        {
            // The title shows "Loading..." on every progress update. Only at 100 is it replaced
            // with the page title, and the bar synced to the WebView's current URL, so the bar
            // shows where redirects ended.
            public void onProgressChanged(WebView view, int newProgress)
            {
                progressBarInco.setProgress(newProgress);
                barInco.setTitle("Loading...");
                if (newProgress == 100)
                {
                    barInco.setTitle(view.getTitle());
                    urlInco.setText(view.getUrl());
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // JavaScript is on, but database and DOM storage are off, so pages cannot keep Web SQL or
        // localStorage data.
        WebSettings webSettings = webViewInco.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(false);

        webViewInco.setVerticalScrollBarEnabled(false);
        webViewInco.setHorizontalScrollBarEnabled(false);
        webViewInco.loadUrl(webAddressInco);

        urlInco.setText(webViewInco.getUrl());
        // The bar starts empty here; the chrome client refills it as progress arrives.
        progressBarInco.setProgress(0);

        goInco.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The search test runs first. For example, "weather today" has a space and becomes
                // a Google search, while "example.com" has a dot and no space and reaches the
                // direct-address branch.
                if (searchCheck(urlInco.getText().toString()))
                {
                    webViewInco.loadUrl(googleSearchQuery(urlInco.getText().toString()));
                    urlInco.setText(urlInco.getText().toString());
                } else if (urlInco.getText().toString().isEmpty())
                {
                    webViewInco.loadUrl(emptyUrlInco);
                    urlInco.setText(emptyUrlInco);
                }

                else
                    {
                    webAddressInco = urlInco.getText().toString();
                    if (httpCheck(webAddressInco) == false)
                    {
                        webAddressInco = "https://" + urlInco.getText().toString();
                        Log.d("Condition", "if");
                    }
                    else
                    {
                        webAddressInco = urlInco.getText().toString();
                        Log.d("Condition", "Else");
                    }
                    // Remembered so that refresh, or Go with an empty bar, can reload it later.
                    emptyUrlInco = webAddressInco;
                    Log.d("URL", webAddressInco);
                    webViewInco.loadUrl(webAddressInco);
                    webViewInco.getSettings().setGeolocationEnabled(true);
                    urlInco.setText(webAddressInco);


                }
            }
        });
    }

    // True if the text starts with "http://" or "https://" (case-insensitive)
    public boolean httpCheck(String url)
    {
        String word = url.toLowerCase();
        if(word.charAt(0) == 'h' && word.charAt(1) == 't' && word.charAt(2) == 't' && word.charAt(3) == 'p')
        {
            if(word.charAt(4) == ':' && word.charAt(5) == '/' && word.charAt(6) == '/')
            {
                return true;
            }
            else if(word.charAt(4) == 's' && word.charAt(5) == ':' && word.charAt(6) == '/' && word.charAt(7) == '/')
            {
                return true;
            }
        }
        return false;
    }

    // Treats the text as a search query if it contains a space or has no dot
    public boolean searchCheck(String url)
    {
        // dotValue counts the dots seen before any space; spaceValue becomes 1 at the first space.
        int i, dotValue = 0, spaceValue = 0;
        for(i = 0; i < url.length(); i++)
        {
            // The loop stops at the first space, so any space makes the text a search even when it
            // has dots, as "a.com b" shows. Text with no space and no dot, such as "localhost", is
            // also a search; "example.com" is not.
            if(url.charAt(i) == ' ')
            {
                spaceValue = 1;
                break;
            }
            else
            {
                if(url.charAt(i) == '.')
                    dotValue = dotValue + 1;
            }
        }
        if(spaceValue == 1)
            return true;
        else
        {
            if(dotValue == 0)
                return true;
            else
                return false;
        }
    }

    public String googleSearchQuery(String url)
    {
        int i;
        // Uri.encode percent-encodes reserved characters but keeps spaces, which are allowed here.
        // For example, "c++ help" becomes "c%2B%2B help", so a literal '+' cannot later be
        // mistaken for a space.
        url = Uri.encode(url, " ");
        // Copying into a char array lets spaces be replaced in place. The array length equals the
        // encoded string's length, not the input's.
        char[] data = new char[url.length()];
        for(i = 0; i < url.length(); i++)
        {
            data[i] = url.charAt(i);
        }
        for(i = 0; i < url.length(); i++)
        {
            if(data[i] == ' ')
                data[i] = '+';
        }
        // Continuing the example, "c%2B%2B help" becomes "c%2B%2B+help" and is appended as the q
        // parameter.
        return "https://www.google.com/search?q=" + String.valueOf(data);
    }



    // Sends links to downloadable file types to the download page, loads everything else in place
    private class myWebViewClientInco extends WebViewClient
    {
        /**
         * Always returning true means the WebView never continues the navigation itself;
         * non-download URLs are loaded explicitly with view.loadUrl. Every intercepted URL,
         * including download links, is stored in emptyUrlInco first.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            emptyUrlInco = url;
            // endsWith is case-sensitive and checks the whole URL, so "file.PDF" or "a.pdf?x=1"
            // fall through to the load-in-place branch. Each matching branch writes the URL into
            // the static MainActivity.urlString before starting download_page, which is how that
            // screen receives the address.
            if (url.endsWith(".mp3"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            } else if (url.endsWith(".zip"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            } else if (url.endsWith(".png") || url.endsWith(".ico") || url.endsWith(".svg")) {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            } else if (url.endsWith(".pdf"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if (url.endsWith(".jpeg"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if (url.endsWith(".gif"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if (url.endsWith(".jpg"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if (url.endsWith(".tiff"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if (url.endsWith(".bmp"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if (url.endsWith(".rar") || url.endsWith(".7z") || url.endsWith(".tar"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if(url.endsWith(".wav"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if(url.endsWith(".aac"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if(url.endsWith(".exe") || url.endsWith(".apk") || url.endsWith(".torrent") || url.endsWith(".msi"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if(url.endsWith(".m4a"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if(url.endsWith(".wmv") || url.endsWith(".mp4") || url.endsWith(".3gp") || url.endsWith(".3gpp"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if(url.endsWith(".flv"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else if(url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".txt") || url.endsWith(".ppt"))
            {
                MainActivity.urlString = url;
                Intent i = new Intent(view.getContext(), download_page.class);
                startActivityForResult(i, 0);
            }
            else
            {
                // URLs with no listed ending are loaded in this same WebView, with geolocation
                // enabled around the load.
                view.getSettings().setGeolocationEnabled(true);
                view.loadUrl(url);
                view.getSettings().setGeolocationEnabled(true);
            }

            return true;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first steps through the WebView's history. Only when there is no back entry does
        // the default activity handling run, and that includes the first page, since history was
        // cleared at startup.
        if(keyCode == KeyEvent.KEYCODE_BACK && webViewInco.canGoBack())
        {
            webViewInco.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
