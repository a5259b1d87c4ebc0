/*
 * Builds a row of actor items inside the layout that it inflates into itself. The constructors all
 * lead to initLayout, which finds the row container. setActors then adds one item view per actor,
 * with its image and name, to that container.
 */
package com.drabetro.cloud.beijing;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.beijing.entity.VideoDemandDetailEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * Row of actor portraits and names. Tapping one opens ActorHomePageActivity with that actor's id
 * in the "actorId" extra.
 */
public class MovieActorListView  extends RelativeLayout{
    private LinearLayout actorListLayout;
    public MovieActorListView(Context context) {
        this(context, null);
    }

    public MovieActorListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieActorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // inflate attaches the layout to this view, so findViewById can find the row container
        // right after.
        inflate(context, R.layout.movie_actor_list_view, this);
        actorListLayout = (LinearLayout) findViewById(R.id.actor_list_layout);
    }

    /**
     * Each call adds new views after any added before; a null list is ignored and an empty list
     * adds nothing.
     */
    public void setActors(List<VideoDemandDetailEntity.ActorBean> actors) {
        if (actors == null) {
            return;
        }

        for (int i = 0; i < actors.size(); i++) {
            // final so the click listener created in this loop can read this actor's id.
            final VideoDemandDetailEntity.ActorBean actor = actors.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.movie_actor_item_view, null);
            ImageView actorImage = (ImageView) view.findViewById(R.id.actor_portrait);
            TextView name = (TextView) view.findViewById(R.id.actor_name);

            ImageLoaderUtils.displayImage(actor.getThumb(), actorImage, ImageOptionsUtils.getListOptions(13));
            name.setText(actor.getName());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 12dp right margin spaces each item from the next one in the row.
            layoutParams.setMargins(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP), 0);
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ActorHomePageActivity.class);
                    intent.putExtra("actorId", actor.getId());
                    getContext().startActivity(intent);
                }
            });
            actorListLayout.addView(view);
        }
    }
}
