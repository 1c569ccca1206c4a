/*
 * Hides or shows the login form when an animation ends.
 */
package com.brasalio.ais;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FormVisibilityListener extends AnimatorListenerAdapter {
    private LoginActivity activity;
    private final boolean visible;

    FormVisibilityListener(LoginActivity activity, boolean visibile) {
        this.activity = activity;
        this.visible = visibile;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A true flag hides the form and false shows it, the reverse of the progress listener.
        this.activity.formView.setVisibility(this.visible ? View.GONE : View.VISIBLE);
    }
}
