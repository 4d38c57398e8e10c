/*
 * Dialog that shows the privacy policy as HTML built in code and rendered in a WebView, closed by
 * its OK view. onCreate sets up the window and layout, then initUI wires the OK listener,
 * configures the WebView and loads the page. The inner WebViewClient shows a progress dialog
 * through SmartDialog when a page starts loading and hides it when the page finishes. The
 * spinner's lifetime therefore follows the WebView's load cycle.
 */
package com.pro.chelseaut.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pro.chelseaut.R;
import com.pro.chelseaut.utils.SmartDialog;

public class PrivateDialog extends Dialog implements
        View.OnClickListener {
    /**
     * Owner activity; the WebViewClient callbacks show the progress dialog against it.
     */
    public Activity c;
    TextView tvok;
    private WebView wvDetailTamly;
    /**
     * Kept in a field so the instance set on the WebView is the one that raises and clears the
     * progress dialog.
     */
    private myWebViewClient mWebViewClient;

    public PrivateDialog(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested ahead of setContentView, which is when window features become fixed.
        requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_private);
        initUI();
    }

    private void initUI() {
        tvok = (TextView) findViewById(R.id.tvok);
        tvok.setOnClickListener(this);

        // The client is attached before any load so that onPageStarted for the policy page already
        // reaches it.
        mWebViewClient = new myWebViewClient();
        wvDetailTamly = (WebView) findViewById(R.id.wvDetailTamly);
        wvDetailTamly.setWebViewClient(mWebViewClient);
        // JavaScript is turned on for the WebView, although the policy markup below contains no
        // scripts.
        wvDetailTamly.getSettings().setJavaScriptEnabled(true);
        // Below Jelly Bean the background is fully transparent. From Jelly Bean on it is black
        // with an alpha of 1 out of 255, which is practically see-through but not zero.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            wvDetailTamly.setBackgroundColor(Color.TRANSPARENT);
        } else {
            wvDetailTamly.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }

        // The page is assembled by concatenation. It starts with an XML declaration, then a head
        // whose style caps images at full width and whose viewport meta sets the width to the
        // device width. A body of nested divs follows, holding the heading and the policy
        // paragraphs.
        String data = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
        data += "<html><head><style>img { max-width: 100%; height:auto}</style><meta name=\"viewport\" content=\"width=device-width\"></head><body>";
        // Only static text and inline styles go in; nothing from the device or the network is
        // inserted, so the page reads the same on every open.
        data += "<div id=\"zt-mainframe\" class=\"mobile-fix clearfix  zt-layout-clr\">\n" +
                "<div class=\"zt-wrapper\">\n" +
                "<div id=\"zt-container-inner\">\n" +
                "<div id=\"zt-container-right\" class=\"mainframe-inner clearfix\">\n" +
                "<div id=\"zt-content\" style=\"width: 75%;\">\n" +
                "<div id=\"zt-component\" class=\"clearfix\">\n" +
                "<div id=\"system-message-container\">&nbsp;</div>\n" +
                "<div class=\"item-page\">\n" +
                "<h1 class=\"contentheading\" style=\"font-size: 24px; font-family: Tahoma, sans-serif; line-height: 150%;\">Privacy Policy</h1>\n" +
                "<div class=\"clr\">&nbsp;</div>\n" +
                "<div class=\"iheader-c\">&nbsp;</div>\n" +
                "</div>\n" +
                "<div class=\"item-page-des\">\n"
                + "<p><strong>Privacy Policy</strong></p>\n"
                + "<p>Your privacy is important to us.</p>\n"
                + "<p>Example Studio (&ldquo;Example Studio,&rdquo; &ldquo;we,&rdquo; and &ldquo;us&rdquo;) respects the privacy of its users (&ldquo;you&rdquo;) and has developed this Privacy Policy to demonstrate its commitment to protecting your privacy. This Privacy Policy describes the information we collect, how that information may be used, with whom it may be shared, and your choices about such uses and disclosures. We encourage you to read this Privacy Policy carefully when using our application or services or transacting business with us. By using our applications (our &ldquo;Service&rdquo;), you are accepting the practices described in this Privacy Policy.</p>\n" +
                "<p>If you have any questions about our privacy practices, please refer to the end of this Privacy Policy for information on how to contact us.</p>\n"
                + "<p><strong>Personal Information</strong> <br /> We DO NOT collect, store or use any personal information while you visit, download or upgrade our products. <br /> We may use personal information submitted by you only for the following purposes: help us develop, deliver, and improve our products and services and supply higher quality service; manage online surveys and other activities you&rsquo;ve participated in. <br /> In the following circumstances, we may disclose your personal information according to your wish or regulations by law:</p>\n"
                + "<p>&nbsp; (1) Your prior permission;</p>\n"
                + "<p>&nbsp; (2) By the applicable law within or outside your country of residence, legal process, litigation requests;</p>\n"
                + "<p>&nbsp; (3) By requests from public and governmental authorities;</p>\n"
                + "<p>&nbsp; (4) To protect our legal rights and interests. <br /> <br /> <strong>Non- Personal Information</strong> <br /> We may collect and use non-personal information in the following circumstances. To have a better understanding in user&rsquo;s behavior, solve problems in products and services, improve our products, services and advertising, we may collect non-personal information such as installed application name and package name, the data of install, frequency of use, country, equipment and channel. <br /> If non-personal information is combined with personal information, we treat the combined information as personal information for the purposes of this Privacy Policy.</p>\n"

                + "<p><strong>Information we get from your use of our services</strong> <br /> We may collect information about the services that you use and how you use them, such as when you view and interact with our content. We may collect device-specific information (such as your hardware model, operating system version, unique device identifiers, and mobile network information). Example Studio will not share that information with third parties. <br /> <br /> <strong>Location information </strong><br /> When you use a location-enabled Fotoable service, we may collect and process information about your actual location, like GPS signals sent by a mobile device. We may also use various technologies to determine location, such as sensor data from your device that may, for example, provide information on nearby Wi-Fi access points and cell towers.</p>\n" +


                "<p class=\"p13\"><strong>Information collected by </strong><strong>third-parties for advertising purposes </strong></p>\n" +


                "<p class=\"p13\">We may allow service providers, advertising companies and ad networks, and other third parties to display advertisements on our Service. These companies may use tracking technologies, such as cookies or web beacons, to collect information about users who view or interact with their advertisements. We do not provide any non-anonymized personal information to third parties.<br /> <br /> <strong>Unique application numbers</strong> <br /> Certain services include a unique application number. This number and information about your installation (for example, the operating system type and application version number) may be sent to our servers when you install or uninstall that service or when that service periodically contacts our servers, such as for automatic updates. <br /> <br /> Example Studio will occasionally update this privacy statement. When we do so, we will also revise the \"last modified\" date of the privacy statement.&nbsp;"

                + "</p>\n"

                +
                "</div>\n" +
                "</div>\n" +
                "</div>\n" +
                "</div>\n" +
                "</div>\n" +
                "</div>\n" + "</div>";
        // Closes the body and html tags opened in the head fragment above.
        data += "</body></html>";
        // No base URL is given, so the page has no site origin, and its markup uses no relative
        // references. Loading triggers the client's onPageStarted and then onPageFinished, which
        // show and hide the progress dialog.
        wvDetailTamly.loadDataWithBaseURL(null, data, "text/html", "charset=UTF-8", null);
    }

    /**
     * Only the OK view has this dialog as its listener, so the default branch is not reached by
     * any view wired here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvok:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Leaves URL loading to the default behaviour and only adds the progress dialog around page
     * loads.
     */
    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the superclass result keeps the WebView's default handling of link taps.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon){
            super.onPageStarted(view,url,favicon);
            // Paired with the hide in onPageFinished; both go through SmartDialog's static
            // methods, with the owner activity as context for the show.
            SmartDialog.showProgressDialog(c);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clears the progress dialog raised in onPageStarted once the page has loaded.
            SmartDialog.hideProgressDialog();
        }
    }

}
