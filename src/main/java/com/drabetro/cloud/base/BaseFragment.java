package com.drabetro.cloud.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Inflates getLayoutId() once, then runs initData, initView and afterViewInit. The view is kept, so a
 * fragment a pager detaches and attaches again shows the same view and is not set up twice.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code sent with every permission request made by checkPerms.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    protected FragmentActivity currentActivity;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the helpers below have a context. It is null until the first attach.
        currentActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call. A kept view that is still inside its old container is
        // removed before it is returned, because Android throws if a view that already has a
        // parent is added again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // savedInstanceState is only seen here on the first inflate. Later calls skip
            // initData.
            initData(savedInstanceState);
            initView(rootView);
            afterViewInit();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected void showToast(int resId) {
        Toast.makeText(currentActivity, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when every permission is granted; otherwise asks for them and returns false.
     */
    protected boolean checkPerms(String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(currentActivity, perm) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the whole array, including permissions already granted. The answer
                // comes back with REQUEST_PERMISSIONS.
                requestPermissions(perms, REQUEST_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing by default. BeiJingHomeActivity calls it only when isNeedBack() returns true.
     */
    public void goBack() {
    }

    /**
     * Return true to take over the back press for this fragment.
     */
    public boolean isNeedBack() {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();
}
