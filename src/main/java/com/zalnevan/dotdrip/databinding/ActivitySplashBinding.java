/*
 * inflate builds the layout without a parent and checks its one required child before creating the
 * binding. getRoot returns the FrameLayout to pass to setContentView.
 */
package com.zalnevan.dotdrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import zalnevan.calendar.R;

/**
 * View binding of layout activity_splash: a FrameLayout root that holds the guide fragment.
 */
public final class ActivitySplashBinding implements ViewBinding
{
    public final FrameLayout root;

    public final FrameLayout splashFragmentContainer;

    private ActivitySplashBinding(FrameLayout root, FrameLayout splashFragmentContainer)
    {
        this.root = root;
        this.splashFragmentContainer = splashFragmentContainer;
    }

    @Override
    public View getRoot()
    {
        return root;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater)
    {
        // With a null parent, the root's layout params are not resolved here; the view that later
        // receives it sets them.
        View view = inflater.inflate(R.layout.activity_splash, null, false);
        FrameLayout container = view.findViewById(R.id.splash_fragment_container);
        // A missing container fails here, with the id's resource name, rather than later at first
        // use.
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: "
                + view.getResources().getResourceName(R.id.splash_fragment_container));
        }
        // The cast assumes the layout's root is a FrameLayout; any other root type throws
        // ClassCastException.
        return new ActivitySplashBinding((FrameLayout) view, container);
    }
}
