// Stand-in for the host app's banner slots: one slot a banner id on the activity's screen.
package com.lt.plugin;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerManager {

    /** The host's part of a banner config: the slot's top in dp, -1 for the bottom. */
    public static class Config {
        public int top;
        public boolean remove;
    }

    private static int lastId = 0;

    public static BannerHandle show(ActivityBase ctx, int id, Config config) {
        ViewGroup root = ctx.findViewById(android.R.id.content);
        FrameLayout slot = root.findViewWithTag("banner:" + id);
        if(config.remove) {
            if(slot != null) {
                root.removeView(slot);
            }
            return null;
        }
        if(slot == null) {
            id = ++lastId;
            slot = new FrameLayout(ctx);
            slot.setTag("banner:" + id);
            root.addView(slot);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                config.top == -1 ? Gravity.BOTTOM : Gravity.TOP);
        if(config.top != -1) {
            lp.topMargin = PluginUtils.dpToPx(ctx, config.top);
        }
        slot.setLayoutParams(lp);
        slot.setVisibility(View.VISIBLE);
        return new BannerHandle(id, slot);
    }

    public static class BannerHandle {
        private final int id;
        private final FrameLayout slot;

        BannerHandle(int id, FrameLayout slot) {
            this.id = id;
            this.slot = slot;
        }

        public int id() {
            return id;
        }

        public void attach(View view) {
            if(view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            slot.removeAllViews();
            slot.addView(view);
        }

        public void hide() {
            slot.setVisibility(View.GONE);
        }
    }
}
