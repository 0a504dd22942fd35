/*
 * Shows a small oval text badge over another view by wrapping that view in a private FrameLayout
 * and adding itself on top. The constructor moves the target into the container at its old index
 * with its old layout params; a later badge on the same target reuses the container and drops
 * earlier badges. The badge starts hidden, and setters only store values until show() applies them
 * as gravity and margins.
 */
package com.dz.everyone.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红点：包裹目标View，在其上显示。位置 1左上 2右上 3左下 4右下 5居中 6右侧居中
 */
public class BadgeView extends TextView {

    private int mPosition = 2;
    private int mMarginH, mMarginV;
    private final GradientDrawable mBackground = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        mBackground.setShape(GradientDrawable.OVAL);
        setBackground(mBackground);
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container;
        if (parent instanceof BadgeContainer) {
            container = (BadgeContainer) parent;
            // Walking from the end keeps removeViewAt from shifting children not yet checked.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgeView) {
                    container.removeViewAt(i);
                }
            }
        } else {
            container = new BadgeContainer(context);
            // With no parent the container is not attached anywhere; it is left to the caller,
            // reachable as this badge's parent.
            if (parent != null) {
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                // A view must leave its old parent before another can add it.
                parent.removeView(target);
                parent.addView(container, index, params);
            }
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added last, the badge draws over the target.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBadgePosition(int position) {
        mPosition = position;
    }

    public void setBadgeBackgroundColor(int color) {
        mBackground.setColor(color);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        mMarginH = horizontal;
        mMarginV = vertical;
    }

    public void show() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Any value besides 1, 3, 4, 5 and 6, including the default 2, places the badge top right.
        switch (mPosition) {
            case 1:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 3:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 4:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case 5:
                params.gravity = Gravity.CENTER;
                break;
            case 6:
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Equal margins on both sides of each axis, so a top-right badge sits this far from the
        // top and right edges.
        params.setMargins(mMarginH, mMarginV, mMarginH, mMarginV);
        setLayoutParams(params);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
