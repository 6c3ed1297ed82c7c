/*
 * Builds a native ad's views in code from one MNGRequestAdResponse and sends button clicks to the
 * owning NativeAdContainer. render runs once. It calls loadImages, then builds either a SQUARE
 * card (screenshot, optional video, and a white strip with badge, button, icon, title and
 * description) or a banner row (badge, button, icon, title and description). createBadge and
 * createButton size themselves by viewType and adStyle. View ids come from nextViewId, so
 * relative-layout anchors depend on build order. The button color is cached in shared preferences
 * per response. setEventListener, called after render, reports the ad as presented once.
 */
package app.ad.nativeview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mngads.R;
import com.mngads.sdk.nativead.MNGNativeAd;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import com.ads.sdk.ad.event.AdEventLogger;
import app.ads.sdk.core.util.AdUtils;
import app.ad.sdk.core.util.TypefaceLoader;
import app.ads.sdk.core.base.BaseAdView;
import app.ads.sdk.core.base.BaseAdView.OnImpressionListener;
import app.ad.sdk.core.widget.AdImageView;
import app.banner.NativeAdContainer;
import app.banner.NativeAdEventAdapter;
import app.ads.sdk.banner.listener.AdInteractionListener;
import app.ad.sdk.nativead.model.AdFormat;
import app.ad.sdk.nativead.model.AdLayout;
import app.ad.sdk.nativead.util.AdViewUtils;
import app.shared.common.util.CommonUtils;

/**
 * Builds a native ad view in code, either as a square card with a screenshot or as a banner row.
 * setViewType and the view's own layout params must be set before render(), because both are read
 * while building.
 */
public class NativeAdView extends BaseAdView {

    /**
     * render and createButton read it for texts, media and the color cache key.
     */
    public MNGRequestAdResponse adResponse;
    public Context context;
    /**
     * Set only by the banner branch; the square card's icon is a separate local view.
     */
    public AdImageView iconView;
    /**
     * Set at the start of render and read by setEventListener, which reports presentation only
     * once this is true.
     */
    public boolean rendered;
    /**
     * Replaced each time createButton runs; render adds the current one to the layout.
     */
    public Button ctaButton;
    public Drawable adBadge;
    public Typeface typeface;
    /**
     * Its sharedPreferences holds the cached button colors, keyed by the response's G value as
     * text.
     */
    public AdEventLogger preferences;

    public Bitmap iconBitmap;
    /**
     * Loaded only for SQUARE; stays null for banners.
     */
    public Bitmap screenshotBitmap;

    /**
     * Listener for ad events
     */
    public EventListener eventListener;

    /**
     * Becomes true after the first presentation report and is never cleared in this class.
     */
    public boolean eventSent;

    /**
     * Per-instance view id counter. RelativeLayout treats an anchor id of 0 as "no anchor".
     * createButton always runs first and takes 0, so the anchors used in rules (ctaRow, iconView,
     * title) get 1 and up.
     */
    public int nextViewId = 0;


    /**
     * Read by render, createButton, createBadge and loadImages, so changing it after render has no
     * effect.
     */
    public AdFormat viewType = AdFormat.BANNER;

    /**
     * Multiplier for EXTENDED sizes. Int targets truncate: 12sp * 1.8 = 21.6 becomes 21.
     */
    public float scaleFactor = 1.8f;

    /**
     * The banner branch of render may switch it to EXTENDED; setting it before render affects the
     * badge and button sizes of the square card.
     */
    public AdLayout adStyle = AdLayout.MINIMALE;

    /**
     * Set when loadImages substitutes the bundled screenshot.
     */
    public boolean screenshotFallback = false;
    /**
     * Set when loadImages substitutes the bundled icon; createButton then does not cache the color
     * derived from it.
     */
    public boolean iconFallback = false;

    /**
     * If the badge drawable fails to load, adBadge stays null and the badge image is left empty.
     */
    public NativeAdView(Context context, OnImpressionListener impressionListener, MNGRequestAdResponse response) {
        super(context, response, impressionListener);
        this.context = context;
        this.adResponse = response;

        preferences = new AdEventLogger(this.context);

        // Loaded once per view and applied to the title, description and button text.
        this.typeface = TypefaceLoader.getInstance().loadTypeface(context, "fonts/gotham_medium.ttf");
        try {
            this.adBadge = this.context.getResources().getDrawable(R.drawable.adbadge, null);
        } catch (Exception e) {
            //NOP
        }
    }

    /**
     * Builds the ad views once; the square format also shows a screenshot.
     */
    public void render(String iconUrl, String sshotUrl, int width, int height) {
        // Only the first call builds anything; later calls are ignored even with different URLs or
        // sizes. The flag is set before building, so a failure midway still counts as rendered.
        if (rendered) {
            return;
        }
        rendered = true;

        // SQUARE builds the card; every other AdFormat builds the banner row.
        if (this.viewType == AdFormat.SQUARE) {

            // Must run before createButton, which derives the CTA color from iconBitmap.
            loadImages(iconUrl, sshotUrl, width, height);

            // Fills this view; every layer of the card is stacked inside it.
            RelativeLayout adViewLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adViewLayout.setLayoutParams(viewParams);

            // begin render screenshot ( + logo )
            AdImageView image = new AdImageView(context);

            // The screenshot's bottom margin equals the 69 dp strip height, so the image ends
            // where the white strip begins: 138 px at density 2.
            int paddingTOP = AdViewUtils.dp(69, context);

            RelativeLayout.LayoutParams layoutParamsScreenshot = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParamsScreenshot.setMargins(0, 0, 0, paddingTOP);
            image.setLayoutParams(layoutParamsScreenshot);
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            // loadImages already substitutes the default screenshot when loading fails; this also
            // covers a bitmap recycled since then.
            if (this.screenshotBitmap == null || this.screenshotBitmap.isRecycled()) {
                image.setImageResource(R.drawable.default_screenshot);
            } else {
                image.setImageBitmap(this.screenshotBitmap);
            }
            // Added first, so later layers draw above it.
            adViewLayout.addView(image);

            // begin render logo
            RelativeLayout logoLayout = null;
            String resource = null;
            // When d() is true, z must have at least one element.
            if (this.adResponse.d()) {
                int paddingBottom = AdViewUtils.dp(69, context);

                logoLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The video container uses the same 69 dp bottom margin as the screenshot, so both
                // cover the same area above the strip.
                logoParams.setMargins(0, 0, 0, paddingBottom);
                logoLayout.setLayoutParams(logoParams);

                // Only the first element is used.
                resource = this.adResponse.z[0];
                logoLayout.addView(AdViewUtils.createVideo(context, resource, this.adResponse.K));
            }
            if (logoLayout != null) {
                adViewLayout.addView(logoLayout);
            }
            // end render logo
            // end render screenshot ( + logo )

            // begin render adbadge and cta layout
            //margin between layouts
            int margin = AdViewUtils.dp(69, context);

            RelativeLayout ctaLayout = null;
            LinearLayout ctaAndTitleLayout = null;

            TextView description;
            TextView title;
            AdImageView appIcon;

            // these params are built but never applied
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            topParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            topParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            topParams.setMargins(0, 0, 0, margin);

            // Only half of it is used here, as an offset in the two heights below; the badge
            // itself is sized by createBadge.
            int sizeImageAdbadge = AdViewUtils.dp(33, this.context);

            // adbadge and cta layout
            int stripHeight = AdViewUtils.dp(69, context);

            { // begin ctaLayout
                ctaLayout = new RelativeLayout(context);
                ctaLayout.setClipToPadding(false);
                // Taller than the white strip by half a badge, leaving a transparent band on top.
                // At density 1: 69 + 33 / 2 = 69 + 16 = 85 px.
                ctaLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, stripHeight + (sizeImageAdbadge / 2)));
                ((RelativeLayout.LayoutParams) ctaLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ctaLayout.setBackgroundColor(Color.TRANSPARENT);

                RelativeLayout adbadgeAndCTA = new RelativeLayout(context);
                adbadgeAndCTA.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, stripHeight));
                ((RelativeLayout.LayoutParams) adbadgeAndCTA.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // This is the white strip itself, stripHeight tall and pinned to the bottom of
                // ctaLayout, under the transparent band; the badge container inside aligns to its
                // top right.
                adbadgeAndCTA.setBackgroundColor(Color.WHITE);

                // adbadge container
                adbadgeAndCTA.addView(createBadge());
                // end adbadge container

                // begin cta layout
                createButton();

                RelativeLayout ctaRow = new RelativeLayout(context);
                // The row fills the lower half of the strip: 34 px at density 1, since 69 / 2
                // truncates.
                RelativeLayout.LayoutParams layoutParamsCTALayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, stripHeight / 2);
                layoutParamsCTALayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ctaRow.setLayoutParams(layoutParamsCTALayout);
                // Gets at least 1 because createButton has already taken 0, so the ABOVE rule
                // below can anchor to it.
                ctaRow.setId(nextViewId++);

                RelativeLayout layoutCTA = new RelativeLayout(context);
                // Needs an explicit pixel width in this view's layout params. A null params object
                // throws here.
                RelativeLayout.LayoutParams layoutParamsLayoutCTA = new RelativeLayout.LayoutParams(getLayoutParams().width / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParamsLayoutCTA.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutCTA.setLayoutParams(layoutParamsLayoutCTA);

                // The button's own CENTER_IN_PARENT rule centres it in this right half.
                layoutCTA.addView(ctaButton);
                ctaRow.addView(layoutCTA);

                ctaAndTitleLayout = new LinearLayout(context);
                // ctaRow is a RelativeLayout, so on addView these params are converted to
                // RelativeLayout params with the same width and height and no rules, which leaves
                // the icon and title block in the row's left half.
                ctaAndTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams().width / 2, LinearLayout.LayoutParams.WRAP_CONTENT));

                ctaAndTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
                ctaAndTitleLayout.setGravity(Gravity.CENTER);

                // begin apptitle
                RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                title = new TextView(context);
                // 5 dp of side padding keeps the title off the icon.
                title.setPadding(AdViewUtils.dp(5, this.context), 0, AdViewUtils.dp(5, this.context), 0);
                title.setGravity(Gravity.CENTER);
                title.setMaxLines(1);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setTypeface(typeface);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                title.setId(nextViewId++);
                title.setTextColor(Color.BLACK);

                if (this.adResponse.f != null) {
                    title.setText(this.adResponse.f);
                }
                // Set on a view placed in a LinearLayout, so the parent converts them and keeps
                // only size and margins.
                title.setLayoutParams(layoutParamsTitle);


                appIcon = new AdImageView(context);
                int sizeIcon = AdViewUtils.dp(33, this.context);
                // A 33 dp square, matching sizeImageAdbadge; CENTER_CROP fills it without
                // distortion.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizeIcon, sizeIcon);
                appIcon.setLayoutParams(layoutParams);
                appIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Left empty when the bitmap is missing or recycled, with no default image like
                // the one the screenshot has.
                if (this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
                    appIcon.setImageBitmap(this.iconBitmap);
                }

                // Icon first, then title, side by side in the horizontal block and centred by its
                // gravity.
                ctaAndTitleLayout.addView(appIcon);
                ctaAndTitleLayout.addView(title);

                ctaRow.addView(ctaAndTitleLayout);
                // end apptitle

                // begin app description
                RelativeLayout layoutRelative = new RelativeLayout(context);
                // Fills the strip above ctaRow minus half a badge. At density 1: 69 / 2 - 16 = 34
                // - 16 = 18 px.
                RelativeLayout.LayoutParams layoutParamsRelative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (stripHeight / 2) - (sizeImageAdbadge / 2));
                // The band sits directly above ctaRow inside the white strip; RelativeLayout
                // resolves the rule whatever order the two are added in.
                layoutParamsRelative.addRule(RelativeLayout.ABOVE, ctaRow.getId());
                layoutRelative.setLayoutParams(layoutParamsRelative);

                description = new TextView(context);
                RelativeLayout.LayoutParams layoutParamsDescription = CommonUtils.createLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
                layoutParamsDescription.setMargins(AdViewUtils.dp(10, this.context), 0, AdViewUtils.dp(10, this.context), 0);

                if (this.adResponse.g_3 != null) {
                    description.setText(this.adResponse.g_3);
                }
                description.setLayoutParams(layoutParamsDescription);
                // One line, ellipsized at the end, so a long description is cut rather than
                // wrapped.
                description.setMaxLines(1);
                description.setTypeface(typeface);
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                description.setEllipsize(TextUtils.TruncateAt.END);
                description.setTextColor(Color.BLACK);
                description.setGravity(Gravity.CENTER);

                layoutRelative.addView(description);


                adbadgeAndCTA.addView(ctaRow);
                adbadgeAndCTA.addView(layoutRelative);


                // ctaLayout, pinned to the bottom of the card, holds the whole strip and is added
                // last, so it draws over the screenshot and video.
                ctaLayout.addView(adbadgeAndCTA);
            } // end ctalayout // contains both adbadge AND cta
            adViewLayout.addView(ctaLayout);

            addView(adViewLayout);

        } else {
            // Banner images load at a width of 320 with the caller's aspect ratio, for example
            // 640x100 gives 320x50. The width passed in must be non-zero.
            loadImages(iconUrl, sshotUrl, 320, 320 * height / width);

            // Decided before createBadge and createButton, which scale their sizes by adStyle. The
            // square branch keeps whatever adStyle already holds.
            if (AdUtils.toDp(getLayoutParams().height, this.context)>50 ) {
                adStyle = AdLayout.EXTENDED;
            }

            // White background for the whole row; badge, button, icon and texts are placed on it
            // by rules.
            RelativeLayout adViewLayout = new RelativeLayout(context);
            adViewLayout.setBackgroundColor(Color.WHITE);

            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            adViewLayout.setLayoutParams(viewParams);

            // The badge goes in first and the button second; both align right, the badge at the
            // top and the button centred vertically.
            adViewLayout.addView(createBadge());

            // Takes view id 0 here, so iconView gets 1.
            createButton();
            adViewLayout.addView(ctaButton);

            // xpad is the icon's side and ypad its left margin: at density 2 that is 72 px and 28
            // px, or 129 and 50 for EXTENDED.
            int xpad = AdViewUtils.dp(36, context);
            int ypad = AdViewUtils.dp(14, context);

            if (adStyle == AdLayout.EXTENDED) {
                // Float scaling on an int truncates. At density 2: 72 px * 1.8 = 129.6 becomes
                // 129.
                xpad *= scaleFactor;
                ypad *= scaleFactor;
            }

            // The icon is pinned to the left edge, centred vertically, and xpad square.
            RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(xpad, xpad);
            paramsIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsIcon.setMargins(ypad, 0, 0, 0);

            iconView = new AdImageView(context);
            iconView.setLayoutParams(paramsIcon);
            iconView.setId(nextViewId++);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
                iconView.setImageBitmap(iconBitmap);
            }

            adViewLayout.addView(iconView);

            // 155 dp equals the banner button's 138 dp width plus its 17 dp right margin, so in
            // the unscaled case the text container ends at the button's left edge.
            int rightPadding = AdViewUtils.dp(155, context);

            // Reset to the unscaled value so that the EXTENDED scaling below is applied once, not
            // twice.
            ypad = AdViewUtils.dp(14, context);

            RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout.LayoutParams layoutParamsDescription = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            RelativeLayout containerLayout = new RelativeLayout(context);

            // WRAP_CONTENT height with CENTER_VERTICAL centres the title and description pair
            // within the row.
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // iconView's id is at least 1, so this anchor takes effect.
            containerParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());

            int textSizeTitle = 12;
            int textSizeDescription = 10;

            // Both texts centre horizontally inside the container, which spans from the icon to
            // the right margin.
            layoutParamsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsDescription.addRule(RelativeLayout.CENTER_HORIZONTAL);

            if (adStyle == AdLayout.EXTENDED) {
                // The description becomes 18 sp in EXTENDED (10 * 1.8).
                textSizeTitle *= this.scaleFactor;
                textSizeDescription *= this.scaleFactor;
                ypad *= this.scaleFactor;
                rightPadding *= this.scaleFactor;
            }
            // The left margin is the reset ypad, scaled once; the right margin keeps the text
            // clear of the button.
            containerParams.setMargins(ypad, 0, rightPadding, 0);
            containerParams.addRule(RelativeLayout.CENTER_VERTICAL);

            TextView title = new TextView(context);

            if (this.adResponse.f != null) {
                title.setText(this.adResponse.f);
            }
            // Title and description are each one line, ellipsized at the end.
            title.setMaxLines(1);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setTypeface(typeface);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeTitle);
            // Takes id 2 in the banner row (0 for the button, 1 for the icon).
            title.setId(nextViewId++);
            title.setTextColor(Color.BLACK);

            title.setLayoutParams(layoutParamsTitle);

            containerLayout.addView(title);

            containerLayout.setLayoutParams(containerParams);

            TextView description = new TextView(context);
            if (this.adResponse.g_3 != null) {
                description.setText(this.adResponse.g_3);
            }
            description.setMaxLines(1);
            description.setTypeface(typeface);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeDescription);
            description.setEllipsize(TextUtils.TruncateAt.END);
            description.setTextColor(Color.BLACK);
            // Anchors to title's id, assigned above; description stacks under the title inside the
            // container.
            layoutParamsDescription.addRule(RelativeLayout.BELOW, title.getId());
            description.setLayoutParams(layoutParamsDescription);

            containerLayout.addView(description);

            // The text container is added last; its RIGHT_OF rule resolves against iconView, which
            // is already in the same layout.
            adViewLayout.addView(containerLayout);

            addView(adViewLayout);
        }
    }

    /**
     * Builds ctaButton with its size, color and click handling, and consumes one view id. Call it
     * before any view that serves as a RelativeLayout anchor.
     */
    public final void createButton() {
        ctaButton = new Button(context);

        // Starts at 0 x 0 and gets its real size below, after any EXTENDED scaling.
        RelativeLayout.LayoutParams layoutParamsCTA = new RelativeLayout.LayoutParams(0, 0);

        int margin = AdViewUtils.dp(17, context);


        int height = 0;
        int width = 0;

        // SQUARE is 134 x 25 dp, centred in its parent. The banner is 138 x 28 dp, centred
        // vertically at the right with a 17 dp right margin that EXTENDED does not scale.
        if (this.viewType == AdFormat.SQUARE) {
            height = AdViewUtils.dp(25, context);
            width = AdViewUtils.dp(134, context);
            layoutParamsCTA.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            height = AdViewUtils.dp(28, context);
            width = AdViewUtils.dp(138, context);
            layoutParamsCTA.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParamsCTA.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsCTA.setMargins(0, 0, margin, 0);
        }

        // Taken before scaling and scaled alongside the height, so it stays about half of it. At
        // density 2: 56 px height, 28 px radius; EXTENDED gives 100 and 50.
        int radius = height / 2;
        int textSize = 8;
        if (this.adStyle == AdLayout.EXTENDED) {
            // 8 * 1.8 = 14.4 truncates to 14sp.
            textSize *= scaleFactor;
            width *= scaleFactor;
            height *= scaleFactor;
            radius *= scaleFactor;
        }

        // At density 2 a banner button is 276 x 56 px, or 496 x 100 in EXTENDED.
        layoutParamsCTA.width = width;
        layoutParamsCTA.height = height;

        ctaButton.setAllCaps(false);
        ctaButton.setTypeface(typeface);
        ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ctaButton.setTextColor(Color.WHITE);
        // With no font or view padding, the text uses the full fixed height.
        ctaButton.setIncludeFontPadding(false);
        ctaButton.setText(AdViewUtils.getStyleHelper().formatText(this.adResponse.j));
        ctaButton.setPadding(0, 0, 0, 0);

        // -1 marks "not cached", and the cache is keyed by G. Opaque white is also -1 as an int,
        // so a white result is recomputed each time rather than read back. Once cached, a color is
        // reused even if the icon changes.
        int ctaBackgroundColor = this.preferences.sharedPreferences.getInt(String.valueOf(this.adResponse.G), -1);

        // no cached color yet: default pink, or a color derived from the icon, which is then cached
        // unless the icon is the bundled default
        if (ctaBackgroundColor == -1) {
            ctaBackgroundColor = Color.parseColor("#ff0097");
            // With no usable icon bitmap, the pink default is used and nothing is cached.
            if (this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
                float[] hsv = AdViewUtils.getStyleHelper().extractHsv(this.iconBitmap);
                ctaBackgroundColor = Color.HSVToColor(hsv);
                if (!iconFallback) {
                    SharedPreferences.Editor editor = this.preferences.sharedPreferences.edit();
                    editor.putInt(String.valueOf(this.adResponse.G), ctaBackgroundColor);
                    editor.apply();
                }
            }
        }
        ctaButton.setBackground(AdViewUtils.createBackground(ctaBackgroundColor, radius));

        ctaButton.setLayoutParams(layoutParamsCTA);

        // The id is taken after everything else in this method, so each call uses exactly one id.
        ctaButton.setId(nextViewId++);
        ctaButton.setClickable(true);
        ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time and cast to NativeAdEventAdapter. The native
                // ad's click action runs before onAdClicked is reported.
                EventListener listener = eventListener;
                if (listener != null) {
                    NativeAdEventAdapter adapter = (NativeAdEventAdapter) listener;
                    // With no native ad, the click action is skipped but onAdClicked is still
                    // reported.
                    MNGNativeAd nativeAd = adapter.container.adDisplayable;
                    if (nativeAd != null) {
                        nativeAd.doClickAction(false);
                    }
                    NativeAdContainer controller = adapter.container;
                    AdInteractionListener interactionListener = controller.eventListener;
                    if (interactionListener != null) {
                        // Reported with the container, not with this view.
                        interactionListener.onAdClicked(controller);
                    }
                }
            }
        });
    }

    /**
     * Set the event listener that listens for events coming from ad view.
     *
     * @param listener the listener that handles ad events.
     */
    public void setEventListener(EventListener listener) {
        // onBannerPresented fires at most once, and only when the listener is set after render. With
        // no interaction listener yet, pendingLoad is set on the controller instead. Passing null
        // does not reset eventSent.
        this.eventListener = listener;
        if (this.rendered) {
            // A null listener neither reports nor uses up the single report.
            if (listener != null && !this.eventSent) {
                eventSent = true;
                NativeAdContainer controller = ((NativeAdEventAdapter) listener).container;
                AdInteractionListener interactionListener = controller.eventListener;
                if (interactionListener != null) {
                    interactionListener.onBannerPresented(controller);
                } else {
                    controller.pendingLoad = true;
                }
            }
        }
    }

    /**
     * Substitutes bundled defaults when a URL fails to load and records that in the fallback
     * flags. The screenshot is loaded only for SQUARE, so viewType must already be set.
     */
    public final void loadImages(String iconUrl, String screenshotUrl, int width, int height) {
        // width and height are passed as the target size: SQUARE uses the caller's values, the
        // banner uses 320 by the scaled height.
        this.iconBitmap = AdViewUtils.loadBitmap(context, iconUrl, width, height);
        if (this.iconBitmap == null) {
            // Substituting the bundled icon keeps iconBitmap usable for createButton's color and
            // for the icon view.
            this.iconBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_icon);
            iconFallback = true;
        }

        //we dont need this for banner/native
        if (this.viewType == AdFormat.SQUARE) {
            // Loaded at the same size as the icon.
            this.screenshotBitmap = AdViewUtils.loadBitmap(context, screenshotUrl, width, height);
            if (this.screenshotBitmap == null) {
                this.screenshotBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_screenshot);
                screenshotFallback = true;
            }
        }
    }


    /**
     * Top-right ad badge. SQUARE uses a 20dp badge with 3dp margins, other formats 11dp with 5dp.
     * EXTENDED multiplies both by scaleFactor.
     */
    public final RelativeLayout createBadge() {
        RelativeLayout adbadgeContainer = new RelativeLayout(context);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // At density 2 this gives a 22 px badge with 10 px margins, or 39 and 18 for EXTENDED;
        // SQUARE gives 40 and 6, or 72 and 10.
        int padding = AdViewUtils.dp(5, context);
        int badgeWidth = AdViewUtils.dp(11, context);
        int badgeHeight = AdViewUtils.dp(11, context);

        if (this.viewType == AdFormat.SQUARE) {
            padding = AdViewUtils.dp(3, context);
            badgeWidth = AdViewUtils.dp(20, context);
            badgeHeight = AdViewUtils.dp(20, context);
        }

        if (this.adStyle == AdLayout.EXTENDED) {
            padding *= scaleFactor;
            badgeWidth *= scaleFactor;
            badgeHeight *= scaleFactor;
        }

        containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Top and right margins only, which hold the badge off the corner.
        containerParams.setMargins(0, padding, padding, 0);

        adbadgeContainer.setLayoutParams(containerParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(badgeWidth, badgeHeight);

        // This local shadows the adBadge field; the field's drawable, which may be null, is what
        // is shown.
        AdImageView adBadge = new AdImageView(context);
        adBadge.setImageDrawable(this.adBadge);
        adBadge.setLayoutParams(layoutParams);
        adbadgeContainer.addView(adBadge);
        return adbadgeContainer;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setViewType(AdFormat viewType) {
        this.viewType = viewType;
    }

    public enum Style {
        Custom,

        Minimal,

        Extended;

    }

    /**
     * Has no methods. The click handler and setEventListener cast it to NativeAdEventAdapter, so
     * any other implementation throws ClassCastException.
     */
    public interface EventListener {
    }
}
