package com.drabetro.cloud.base;

import android.content.res.Resources;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wondertek.cj_yun.R;

public class ImageOptionsUtils {

    /**
     * 11 and 13: round avatars; 15: the bare image (backgrounds that get blurred); 19: rounded
     * corners; any other: the plain picture. All but 15 show a placeholder while loading or failing.
     */
    public static DisplayImageOptions getListOptions(int type) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        switch (type) {
            case 11:
            case 13:
                builder.displayer(new CircleBitmapDisplayer());
                break;
            case 15:
                // Returns before the placeholders are set, so a missing or failed image shows
                // nothing for this type.
                return builder.build();
            case 19:
                // 6dp converted to pixels with the system density. At density 3.0 that is 18 px;
                // at 1.5 it is 9 px. The cast drops any fraction.
                builder.displayer(new RoundedBitmapDisplayer((int) (6 * Resources.getSystem().getDisplayMetrics().density)));
                break;
            default:
                break;
        }
        return builder.showImageOnLoading(R.drawable.shared_image_placeholder)
                .showImageForEmptyUri(R.drawable.shared_image_placeholder)
                .showImageOnFail(R.drawable.shared_image_placeholder).build();
    }
}
