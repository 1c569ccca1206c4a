/*
 * Shows or hides the login progress view when an animation ends.
 */
package com.brasalio.ais;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ProgressVisibilityListener extends AnimatorListenerAdapter {
    private LoginActivity activity;
    private final boolean visible;

    ProgressVisibilityListener(LoginActivity activity, boolean visibile) {
        this.activity = activity;
        this.visible = visibile;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A true flag shows the view and false hides it, the reverse of the form listener.
        this.activity.progressView.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }
}
