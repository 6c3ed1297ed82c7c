/*
 * Shows the placements from a shared queue as one centered block of text under a title, inside a
 * scrollable white column that also holds the close view from DebugPanel. The text is built once
 * in the constructor by getPlacementsDetailsString, so placements added to the queue later appear
 * only in a newly built view.
 */
package app.debug;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ads.tracking.PlacementInfo;

import com.mngads.util.MNGUtils;

import java.util.Queue;

public class PlacementsView extends DebugPanel {

    /**
     * Kept by reference from the caller and read only while the text is built.
     */
    public Queue<PlacementInfo> placements;

    public ScrollView scrollView;

    public LinearLayout detailsColumn;

    public RelativeLayout contentLayout;

    public PlacementsView(Context context, Queue<PlacementInfo> placements)
    {
        super(context);

        this.placements = placements;

        scrollView = new ScrollView(this.context);
        ViewGroup.LayoutParams scrollViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollViewParams);
        // fillViewport lets the white column fill the screen height even when the list is short.
        scrollView.setFillViewport(true);

        contentLayout = new RelativeLayout(this.context);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        detailsColumn = new LinearLayout(this.context);
        detailsColumn.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams detailsParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        detailsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        detailsColumn.setLayoutParams(detailsParams);
        detailsColumn.setGravity(Gravity.CENTER);
        detailsColumn.setBackgroundColor(Color.WHITE);

        //Title
        TextView titleTV = new TextView(this.context);
        titleTV.setTextColor(Color.BLACK);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        titleTV.setText("MAdvertise Debug");
        titleTV.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, (int) MNGUtils.convertDpToPixel(30,this.context), 0,(int) MNGUtils.convertDpToPixel(30,this.context));
        titleTV.setLayoutParams(titleParams);
        detailsColumn.addView(titleTV);

        //Placements :
        TextView placementDetails = new TextView(this.context);
        placementDetails.setTextColor(Color.BLACK);
        placementDetails.setText("Placements : \n" + getPlacementsDetailsString());
        placementDetails.setGravity(Gravity.CENTER);
        placementDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        LinearLayout.LayoutParams placementsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        placementsParams.setMargins(0, 0, 0, (int) MNGUtils.convertDpToPixel(10,this.context));
        placementDetails.setLayoutParams(placementsParams);
        detailsColumn.addView(placementDetails);

        contentLayout.addView(detailsColumn);
        // closeView is added after detailsColumn, so it is drawn over the column's white
        // background.
        contentLayout.addView(closeView);
        scrollView.addView(contentLayout);
        addView(scrollView);
    }

    /**
     * Joins the toString of each placement with no separator, in the reverse of the queue's
     * iteration order. E.g. with A and then B in the queue, the loop gives "A" and then "B" + "A",
     * so B appears first. An empty queue gives an empty string, which leaves only the "Placements
     * : " heading.
     */
    public String getPlacementsDetailsString() {
        String result = "";

        // each placement is put in front of the ones already listed
        for(PlacementInfo placementInfo:placements){
            result = placementInfo.toString() + result;
        }

        return result;
    }


}
