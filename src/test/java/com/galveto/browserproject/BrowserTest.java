/*
 * Robolectric tests drive MainActivity and IncognitoJavaFile through their own views: they type
 * into the address field, click go, pick items from the floating popup menu and call the WebView
 * client directly, then read the shadowed WebView's last loaded URL, the next started intent and
 * the latest toast. Several tests loop over both browsers with parallel arrays, so one check runs
 * against each browser's own view ids and fields. download_page is checked through
 * ShadowDownloadManager, and MainActivity.urlString is the static state that carries an address
 * from either browser to it. httpCheck, searchCheck and googleSearchQuery are called on activities
 * built with plain new.
 */
package com.galveto.browserproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toolbar;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    static final String GOOGLE = "https://www.google.com";
    /**
     * Endings the browsers treat as files to download; everyListedFileEndingOpensDownloadPage
     * sends each one through the typed address and through both link handlers.
     */
    static final String[] FILE_ENDINGS = {".mp3", ".zip", ".png", ".ico", ".svg", ".pdf", ".jpeg", ".gif", ".jpg",
            ".tiff", ".bmp", ".rar", ".7z", ".tar", ".wav", ".aac", ".exe", ".apk", ".torrent", ".msi", ".m4a",
            ".wmv", ".mp4", ".3gp", ".3gpp", ".flv", ".doc", ".docx", ".txt", ".ppt"};

    /**
     * setup() runs create, start and resume, so the launch load and the menu wiring are in place
     * before a test touches the views.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static IncognitoJavaFile incognito() {
        return Robolectric.buildActivity(IncognitoJavaFile.class).setup().get();
    }

    /**
     * Returns the URL most recently passed to loadUrl as the shadow recorded it, so the value
     * stays unchanged when a step starts the download page instead of loading.
     */
    static String loaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    static void go(Activity activity, int textId, int goId, String text) {
        ((EditText) activity.findViewById(textId)).setText(text);
        activity.findViewById(goId).performClick();
    }

    /**
     * Clicking the floating button creates the popup, which is then fetched as the latest one; the
     * chosen item goes straight to its listener, and assertTrue requires the handler to report the
     * item as handled.
     */
    static void pick(Activity activity, int floatingId, int itemId) {
        activity.findViewById(floatingId).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId)));
    }

    /**
     * Simulates a link tap by asking the WebView client; true means the client took over, either
     * loading the page itself or opening the download page.
     */
    static void link(WebView webView, String url) {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }

    // The started activity is the one named, and the manifest declares it
    static void assertStarted(Activity activity, Class<?> started) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        // resolveActivity returns null for an activity the manifest does not declare, and
        // startActivity would then throw ActivityNotFoundException on a device.
        assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
    }

    static void assertOpensDownload(Activity activity, String url) {
        assertStarted(activity, download_page.class);
        assertEquals(url, MainActivity.urlString);
    }

    /**
     * Sends a whole press, down then up, as a hardware back key does.
     */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // Refresh reloads the address bar's text, or the last address when the bar is empty; Forward only when it can
    static void assertRefreshAndForward(Activity activity, WebView webView, int floatingId, int textId, int goId,
            int refreshId, int forwardId) {
        go(activity, textId, goId, "example.com");
        EditText address = activity.findViewById(textId);
        address.setText("https://example.com/typed");
        pick(activity, floatingId, refreshId);
        assertEquals("https://example.com/typed", loaded(webView));
        address.setText("");
        pick(activity, floatingId, refreshId);
        assertEquals("https://example.com", loaded(webView));

        // Pushing /1 then /2 and going back to /1 leaves exactly one forward step.
        shadowOf(webView).pushEntryToHistory("https://example.com/1");
        shadowOf(webView).pushEntryToHistory("https://example.com/2");
        webView.goBack();
        pick(activity, floatingId, forwardId);
        // After the first Forward reaches /2, canGoForward is false, so a count of exactly one
        // goForward call shows the second pick was skipped.
        pick(activity, floatingId, forwardId);
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());
        assertEquals("https://example.com/2", webView.getUrl());
    }

    /**
     * Records a call to stopLoading instead of running it; tests put it into the activity's
     * WebView field before picking Stop, which shows the handler reads that field when clicked.
     */
    static class StopRecordingWebView extends WebView {
        boolean stopped;

        StopRecordingWebView(Activity activity) {
            super(activity);
        }

        @Override
        public void stopLoading() {
            stopped = true;
        }
    }

    @Test
    public void launchLoadsGoogleAndShowsEveryInterstitial() {
        MainActivity activity = main();
        // Runs the ad loads posted during setup; the test then expects one shown log per
        // interstitial, four in order.
        shadowOf(Looper.getMainLooper()).idle();

        // The launcher intent confirms MainActivity is the app's entry activity in the manifest.
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(GOOGLE, loaded(activity.webView));
        assertEquals(GOOGLE, activity.url.getText().toString());
        assertSame(activity.mAdview, activity.findViewById(R.id.adView));
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd"))
            shown.add(item.msg);
        assertEquals(Arrays.asList("shown: YOUR_INTERSTITIAL_AD_UNIT_ID_1", "shown: YOUR_INTERSTITIAL_AD_UNIT_ID_2",
                "shown: YOUR_INTERSTITIAL_AD_UNIT_ID_3", "shown: YOUR_INTERSTITIAL_AD_UNIT_ID_4"), shown);
    }

    @Test
    public void goLoadsWebAddressesWithHttpsAddedWhereMissing() {
        MainActivity activity = main();
        go(activity, R.id.textView, R.id.go, "example.com");
        assertEquals("https://example.com", loaded(activity.webView));
        assertEquals("https://example.com", activity.url.getText().toString());

        go(activity, R.id.textView, R.id.go, "http://example.com/a");
        assertEquals("http://example.com/a", loaded(activity.webView));
        assertEquals("http://example.com/a", activity.url.getText().toString());
    }

    @Test
    public void goSearchesGoogleForWords() {
        MainActivity activity = main();
        go(activity, R.id.textView, R.id.go, "cheap flights to rome");
        assertEquals("https://www.google.com/search?q=cheap+flights+to+rome", loaded(activity.webView));
        // The query is URL-encoded: each + becomes %2B, & becomes %26 and spaces become +.
        go(activity, R.id.textView, R.id.go, "c++ & rock");
        assertEquals("https://www.google.com/search?q=c%2B%2B+%26+rock", loaded(activity.webView));
    }

    @Test
    public void goOpensDownloadPageForFileAddresses() {
        MainActivity activity = main();
        go(activity, R.id.textView, R.id.go, "example.com/files/song.mp3");
        assertOpensDownload(activity, "example.com/files/song.mp3");
        // The WebView still holds the launch page, so a file address is handed to the download
        // page and never loaded in the browser.
        assertEquals(GOOGLE, loaded(activity.webView));
    }

    @Test
    public void pageLinksLoadInPlaceAndFileLinksOpenDownloadPage() {
        MainActivity normal = main();
        IncognitoJavaFile inco = incognito();
        Activity[] activities = {normal, inco};
        WebView[] webViews = {normal.webView, inco.webViewInco};
        // Index 0 is the normal browser and index 1 incognito; every array holds that browser's
        // own counterpart.
        for (int i = 0; i < 2; i++) {
            link(webViews[i], "https://example.com/page");
            assertEquals("https://example.com/page", loaded(webViews[i]));
            link(webViews[i], "https://example.com/docs/report.pdf");
            assertOpensDownload(activities[i], "https://example.com/docs/report.pdf");
            // The last loaded URL is still /page after the .pdf link, so the file link was not
            // loaded.
            assertEquals("https://example.com/page", loaded(webViews[i]));
        }
    }

    @Test
    public void progressShowsLoadingThenTitleAndAddress() {
        MainActivity normal = main();
        IncognitoJavaFile inco = incognito();
        WebView[] webViews = {normal.webView, inco.webViewInco};
        ProgressBar[] progressBars = {normal.progressBar, inco.progressBarInco};
        Toolbar[] bars = {normal.bar, inco.barInco};
        EditText[] addressBars = {normal.url, inco.urlInco};
        for (int i = 0; i < 2; i++) {
            webViews[i].loadUrl("https://example.com/next");
            // At 40 the bar shows 40 and the title reads Loading..., while the address bar keeps
            // the launch address although loadUrl already ran.
            shadowOf(webViews[i]).getWebChromeClient().onProgressChanged(webViews[i], 40);
            assertEquals(40, progressBars[i].getProgress());
            assertEquals("Loading...", bars[i].getTitle());
            assertEquals(GOOGLE, addressBars[i].getText().toString());

            // Only at 100 does the toolbar copy the WebView's title and the address bar switch to
            // the newly loaded URL.
            shadowOf(webViews[i]).getWebChromeClient().onProgressChanged(webViews[i], 100);
            assertEquals(100, progressBars[i].getProgress());
            assertEquals(webViews[i].getTitle(), bars[i].getTitle());
            assertEquals("https://example.com/next", addressBars[i].getText().toString());
        }
    }

    @Test
    public void floatingMenuActions() {
        MainActivity activity = main();
        pick(activity, R.id.floating, R.id.about);
        // About shows the developer toast, and Reward only reports that the option is unavailable.
        assertEquals("Developer : Alex Rowan", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.floating, R.id.reward);
        assertEquals("Option Not Avalibale Now", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.floating, R.id.incognitoMode);
        assertStarted(activity, IncognitoJavaFile.class);

        assertRefreshAndForward(activity, activity.webView, R.id.floating, R.id.textView, R.id.go, R.id.refresh,
                R.id.goForward);
        pick(activity, R.id.floating, R.id.home);
        assertEquals(GOOGLE, loaded(activity.webView));

        // Sets a cookie first so the check below can show that Clear data removes stored cookies
        // as well as cache and history.
        CookieManager.getInstance().setCookie("https://example.com", "session=1");
        pick(activity, R.id.floating, R.id.clearData);
        assertEquals("http://www.google.com", loaded(activity.webView));
        assertNull(CookieManager.getInstance().getCookie("https://example.com"));
        assertTrue(shadowOf(activity.webView).wasClearCacheCalled());
        assertTrue(shadowOf(activity.webView).wasClearHistoryCalled());

        // Swapped in after the other actions, since from here on the activity's field holds this
        // view.
        StopRecordingWebView webView = new StopRecordingWebView(activity);
        activity.webView = webView;
        pick(activity, R.id.floating, R.id.stop);
        assertTrue(webView.stopped);
    }

    @Test
    public void backKeyGoesBackInHistoryElseClosesTheActivity() {
        MainActivity normal = main();
        IncognitoJavaFile inco = incognito();
        Activity[] activities = {normal, inco};
        WebView[] webViews = {normal.webView, inco.webViewInco};
        for (int i = 0; i < 2; i++) {
            shadowOf(webViews[i]).pushEntryToHistory("https://example.com/1");
            shadowOf(webViews[i]).pushEntryToHistory("https://example.com/2");
            // With /2 current, the first back goes to /1 and leaves the activity open; the second
            // back finishes it.
            pressBack(activities[i]);
            assertEquals("https://example.com/1", webViews[i].getUrl());
            assertFalse(activities[i].isFinishing());
            pressBack(activities[i]);
            assertTrue(activities[i].isFinishing());
        }
    }

    @Test
    public void incognitoLaunchRefusesCookiesCacheAndSiteStorage() {
        IncognitoJavaFile activity = incognito();
        // CookieManager is a single app-wide instance, so incognito's launch turns off cookie
        // acceptance for the whole app, not just its own WebView.
        assertFalse(CookieManager.getInstance().acceptCookie());
        WebSettings settings = activity.webViewInco.getSettings();
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertFalse(settings.getDomStorageEnabled());
        assertFalse(settings.getDatabaseEnabled());
        // Incognito starts on the same launch page as the normal browser, and its address bar
        // shows it.
        assertEquals(GOOGLE, loaded(activity.webViewInco));
        assertEquals(GOOGLE, activity.urlInco.getText().toString());
    }

    @Test
    public void incognitoGoLoadsAddressesAndSearches() {
        IncognitoJavaFile activity = incognito();
        go(activity, R.id.textViewInco, R.id.goInco, "example.com");
        assertEquals("https://example.com", loaded(activity.webViewInco));
        assertEquals("https://example.com", activity.urlInco.getText().toString());
        go(activity, R.id.textViewInco, R.id.goInco, "c++ flights");
        // Incognito builds the same search address as the normal browser, with + encoded as %2B.
        assertEquals("https://www.google.com/search?q=c%2B%2B+flights", loaded(activity.webViewInco));
    }

    @Test
    public void incognitoFloatingMenuActions() {
        IncognitoJavaFile activity = incognito();
        pick(activity, R.id.floatingInco, R.id.about);
        // Incognito's About toast has its own text, different from the normal browser's.
        assertEquals("Developer : Alex Carter", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.floatingInco, R.id.normalMode);
        // normalMode starts MainActivity, the reverse of the normal browser's incognitoMode item.
        assertStarted(activity, MainActivity.class);

        assertRefreshAndForward(activity, activity.webViewInco, R.id.floatingInco, R.id.textViewInco,
                R.id.goInco, R.id.refreshInco, R.id.goForwardInco);
        pick(activity, R.id.floatingInco, R.id.homeInco);
        assertEquals(GOOGLE, loaded(activity.webViewInco));

        StopRecordingWebView webView = new StopRecordingWebView(activity);
        activity.webViewInco = webView;
        pick(activity, R.id.floatingInco, R.id.stopInco);
        assertTrue(webView.stopped);
    }

    @Test
    public void downloadPageEnqueuesTheFileIntoDownloadsAndCloses() {
        String[][] cases = {{"example.com/files/song.mp3", "https://example.com/files/song.mp3", "song.mp3"},
                {"http://example.com/docs/report.pdf", "http://example.com/docs/report.pdf", "report.pdf"},
                {"song.mp3", "https://song.mp3", "song.mp3"},
                {"https://example.com/a%2F..%2Fevil.mp3", "https://example.com/a%2F..%2Fevil.mp3", "evil.mp3"}};
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            MainActivity.urlString = c[0];
            // Each pass builds a new download_page, but the requests pile up in one download
            // manager, so after case i there are i + 1 requests and request i belongs to case i.
            download_page page = Robolectric.buildActivity(download_page.class).setup().get();
            ShadowDownloadManager manager = shadowOf((DownloadManager) page.getSystemService(Activity.DOWNLOAD_SERVICE));
            assertEquals(i + 1, manager.getRequestCount());
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(i));
            assertEquals(Uri.parse(c[1]), request.getUri());
            // Only the ending is compared, since the absolute path of the public Downloads folder
            // depends on the environment.
            assertTrue(request.getDestination().getPath().endsWith("/Download/" + c[2]));
            assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
            // isFinishing is already true after setup, because onCreate calls finish once the
            // request is queued.
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void everyListedFileEndingOpensDownloadPage() {
        MainActivity normal = main();
        IncognitoJavaFile inco = incognito();
        for (String ending : FILE_ENDINGS) {
            go(normal, R.id.textView, R.id.go, "example.com/file" + ending);
            assertOpensDownload(normal, "example.com/file" + ending);
            link(normal.webView, "https://example.com/file" + ending);
            assertOpensDownload(normal, "https://example.com/file" + ending);
            link(inco.webViewInco, "https://example.org/file" + ending);
            assertOpensDownload(inco, "https://example.org/file" + ending);
        }
        // Both WebViews still hold the launch page, so none of the file addresses was loaded in a
        // browser.
        assertEquals(GOOGLE, loaded(normal.webView));
        assertEquals(GOOGLE, loaded(inco.webViewInco));
    }

    @Test
    public void httpCheckAcceptsOnlyHttpAndHttpsSchemes() {
        // Built with new, not Robolectric, so these calls run with no views created and no
        // lifecycle.
        MainActivity normal = new MainActivity();
        IncognitoJavaFile inco = new IncognitoJavaFile();
        for (String url : new String[] {"http://a.com", "HTTPS://a.com"}) {
            assertTrue(url, normal.httpCheck(url));
            assertTrue(url, inco.httpCheck(url));
        }
        for (String url : new String[] {"www.a.com", "ftp://a.com", "http:/a.com", "https:a.com", "httpx://a.com"}) {
            assertFalse(url, normal.httpCheck(url));
            assertFalse(url, inco.httpCheck(url));
        }
    }

    @Test
    public void searchCheckTakesTextWithASpaceOrNoDotAsSearchWords() {
        MainActivity normal = new MainActivity();
        IncognitoJavaFile inco = new IncognitoJavaFile();
        // Text counts as search words when it has a space or no dot: weather has no dot, and a.com
        // b has a space despite its dot.
        for (String text : new String[] {"weather", "what is a.com", "a.com b"}) {
            assertTrue(text, normal.searchCheck(text));
            assertTrue(text, inco.searchCheck(text));
        }
        // A dotted text without a space counts as an address, even with a scheme and a path.
        for (String text : new String[] {"a.com", "http://a.b.com/x"}) {
            assertFalse(text, normal.searchCheck(text));
            assertFalse(text, inco.searchCheck(text));
        }
    }

    @Test
    public void googleSearchQueryJoinsWordsWithPlus() {
        // Each single space becomes +, so the double space yields ++; words are neither trimmed
        // nor collapsed.
        assertEquals("https://www.google.com/search?q=a+b++c", new MainActivity().googleSearchQuery("a b  c"));
        assertEquals("https://www.google.com/search?q=a+b++c", new IncognitoJavaFile().googleSearchQuery("a b  c"));
    }
}
