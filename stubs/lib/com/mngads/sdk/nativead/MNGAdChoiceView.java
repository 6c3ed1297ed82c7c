package com.mngads.sdk.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the mediation SDK's AdChoices badge (the SDK is served by no registry): the badge
 * image, which opens the AdChoices page when tapped.
 */
public class MNGAdChoiceView extends ImageView {

    public MNGAdChoiceView(final Context context, String imageUrl, final String clickUrl) {
        super(context);
        Glide.with(context).load(imageUrl).into(this);
        if (clickUrl != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
