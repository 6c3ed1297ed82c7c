/*
 * Builds a centered debug panel with a title, three buttons and a close control, and shows it as a
 * system overlay window above a half-transparent full-screen backdrop window. show checks the
 * overlay permission in the way the running API level needs, sends the user to the system settings
 * screen when it is missing, then adds the backdrop and the panel through the application
 * WindowManager using params from createOverlayParams. hide removes both windows. The back key and
 * any touch outside the white content area also call hide. The attached flag is set when the panel
 * window attaches and cleared again in hide.
 */
package app.debug;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ads.tracking.PlacementInfo;

import com.mngads.util.MNGUtils;

import java.util.Queue;

public class DebugOverlay extends RelativeLayout
{
    /**
     * Context given by the caller; it is also used to check permissions, to start the settings
     * activity and to convert dp sizes.
     */
    public Context context;
    /**
     * Empty layout that show adds as its own full-screen window at half alpha, forming the dimmed
     * backdrop behind the panel.
     */
    public RelativeLayout overlayContainer;
    /**
     * White area, 250dp tall, that holds the title, the buttons and the close view; its on-screen
     * rect decides in onInterceptTouchEvent whether a touch counts as outside.
     */
    public RelativeLayout contentLayout;

    public PlacementsView placementsView;
    public MediationSettingsView mediationView;
    /**
     * Same queue reference the caller passed, not a copy, so later changes made by the caller are
     * seen here.
     */
    public Queue<PlacementInfo> placements;

    /**
     * Taken from the application context, so adding and removing windows does not depend on an
     * activity; show and hide both return early if it is null.
     */
    public WindowManager windowManager;

    /**
     * One-shot flag: when set, the next back key event goes to default dispatch instead of closing
     * the overlay, and that event clears the flag.
     */
    public boolean backPassThrough = false;
    public boolean attached;



    public DebugOverlay(Context context, Queue<PlacementInfo> placements) {
        super(context);

        this.context = context;
        this.placements = placements;

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        //init Layouts:
        overlayContainer = new RelativeLayout(this.context);

        contentLayout  = new RelativeLayout(this.context);
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout .setAlpha(1f);

        TextView tv = new TextView(this.context);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        tv.setText("MAdvertise Debug Mode");
        tv.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title sits 30dp below the top of the white area and is horizontally centered.
        titleParams.setMargins(0, (int) MNGUtils.convertDpToPixel(30,this.context), 0, 0);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(titleParams);
        contentLayout.addView(tv);

        LinearLayout bottomLayout = new LinearLayout(this.context);
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);

        int padding = (int) MNGUtils.convertDpToPixel(24,this.context);

        // Integer division, so an odd pixel count loses its remainder, e.g. 63px gives 31px; the
        // two buttons in the row get this smaller padding so they fit side by side.
        int smallPadding = padding / 2;
        //add Debug Buttons :
        Button button = new Button(this.context);
        button.setPadding(padding,padding,padding,padding);
        button.setText("Reset Cache");
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        // Each click listener is handed this overlay instance.
        button.setOnClickListener(new ResetCacheClickListener(this));

        LinearLayout innerButtonsLayout = new LinearLayout(this.context);
        innerButtonsLayout.setGravity(Gravity.CENTER);
        innerButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);

        Button placementButton = new Button(this.context);
        placementButton.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);
        placementButton.setText("Debug Placements");
        placementButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        placementButton.setOnClickListener(new DebugPlacementsClickListener(this));


        Button mediationButton = new Button(this.context);
        mediationButton.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);
        mediationButton.setText("Mediation Settings");
        mediationButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        mediationButton.setOnClickListener(new MediationClickListener(this));

        innerButtonsLayout.addView(placementButton);
        innerButtonsLayout.addView(mediationButton);



        // The button column spans the full width and is pinned to the bottom of the white area
        // with a 30dp margin.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomParams.setMargins(0, 0, 0, (int) MNGUtils.convertDpToPixel(30,this.context));

        bottomLayout.addView(button);
        bottomLayout.addView(innerButtonsLayout);

        //add Buttons to Overlay :
        contentLayout.addView(bottomLayout, bottomParams);

        // The width fills this overlay and the height is fixed at 250dp, centered in the parent.
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) MNGUtils.convertDpToPixel(250, this.context));
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //close Button :
        CloseView closeView = new CloseView(this.context);
        // The close view sits in the top-right corner with 10dp margins from the top and the
        // right.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int dp10 = (int)MNGUtils.convertDpToPixel(10,this.context);
        closeParams.setMargins(0,dp10,dp10,0);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeView.setLayoutParams(closeParams);
        closeView.setOnClickListener(new CloseClickListener(this));
        contentLayout.addView(closeView);
        //add main layout to Debug Overlay
        addView(contentLayout,contentLayoutParams);
    }

    /**
     * Adds two windows, the backdrop and then the panel. It returns without showing anything when
     * the permission is missing: on API 23 and up it first opens the settings screen, so show must
     * be called again after the user grants it; below 23 it returns silently.
     */
    public void show() {

        if (windowManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                getDrawOverlayPermission();
                return;
            }
        } else {
            int overlayPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW);
            if(overlayPermission != PackageManager.PERMISSION_GRANTED){
                return;
            }
        }

        int overlayWidth = LayoutParams.MATCH_PARENT;
        int overlayHeight =LayoutParams.MATCH_PARENT;

        //Overlay layout params(Transparent layout)
        WindowManager.LayoutParams backLayoutParams = createOverlayParams(overlayWidth, overlayHeight);
        // Full-screen backdrop at alpha 0.5, added before the panel window.
        backLayoutParams.gravity = Gravity.CENTER;
        backLayoutParams.alpha = 0.5f;
        windowManager.addView(overlayContainer, backLayoutParams);

        // A new params object is created rather than changing the first one, which the backdrop
        // window already uses; the panel window wraps its content and is centered on screen.
        backLayoutParams = createOverlayParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backLayoutParams.gravity = Gravity.CENTER;
        windowManager.addView(this, backLayoutParams);
    }

    /**
     * Opens the system screen where the user can allow this package to draw over other apps.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity. The method does
     * not wait for the user's choice.
     */
    private void getDrawOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {

            Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(permissionIntent);
            return;

            }
        }
    }

    /**
     * Picks the window type by API level: TYPE_APPLICATION_OVERLAY from API 26, where the older
     * system alert type is no longer allowed for app overlays, and TYPE_SYSTEM_ALERT below that.
     * TRANSLUCENT format lets the backdrop's 0.5 alpha show what lies beneath. No
     * FLAG_NOT_FOCUSABLE is set, so these windows can receive key events such as back.
     */
    public final WindowManager.LayoutParams createOverlayParams(int width, int height){
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        }
        return new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
    }

    public void hide(){
        if (windowManager == null) {
            return;
        }
        // Removes the panel and then the backdrop; it expects both windows to have been added by
        // show.
        windowManager.removeView(this);
        windowManager.removeView(overlayContainer);
        attached = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back key event, whether down or up, is handled here; when backPassThrough is not
        // set, the first one hides both windows and is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backPassThrough) {
                backPassThrough = false;
                return super.dispatchKeyEvent(event);
            }
            hide();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    // close if the user presses outside of the displayed rect
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The event's X and Y are compared with the global visible rect of the white area, and
        // points on an edge count as inside. E.g. with left 0, right 1080, top 600 and bottom
        // 1350, a touch at y 500 is above the rect, so the overlay hides and the event is
        // consumed; a touch at y 600 goes on to the children.
        Rect globalRect = new Rect();
        contentLayout.getGlobalVisibleRect(globalRect);

        if ((ev.getX() < globalRect.left || ev.getX() > globalRect.right || ev.getY() > globalRect.bottom || ev.getY() < globalRect.top)) {
            hide();
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
