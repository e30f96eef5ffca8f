// Stand-in for the ActionSheet library: a support Fragment that lays a sheet of buttons (title,
// one per option, cancel) over the activity content and reports the pick to its listener.
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheet extends Fragment {
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private ActionSheetListener listener;
    private View overlay;
    private boolean dismissed;

    /**
     * The context is ignored in this stub, which keeps only the fragment manager, while the
     * library's builder takes the context as well.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        Context ctx = getActivity();
        FrameLayout back = new FrameLayout(ctx);
        back.setBackgroundColor(0x88000000);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (args.getBoolean("outside")) dismiss(true);
            }
        });
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        back.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        String title = args.getString("title");
        if (title != null && !title.isEmpty()) {
            TextView tv = new TextView(ctx);
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 24, 0, 24);
            panel.addView(tv);
        }
        String[] others = args.getStringArray("others");
        for (int i = 0; others != null && i < others.length; i++) {
            final int index = i;
            addButton(panel, others[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onOtherButtonClick(ActionSheet.this, index);
                    dismiss(false);
                }
            });
        }
        addButton(panel, args.getString("cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        // The sheet appears at once, without the slide-in and fade animations the library plays.
        overlay = back;
        ((ViewGroup) getActivity().findViewById(android.R.id.content)).addView(back,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return null;
    }

    private static Button addButton(LinearLayout panel, String text) {
        Button b = new Button(panel.getContext());
        b.setText(text);
        panel.addView(b);
        return b;
    }

    private void dismiss(boolean isCancel) {
        if (dismissed) return;
        dismissed = true;
        removeOverlay();
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (listener != null) listener.onDismiss(this, isCancel);
    }

    private void removeOverlay() {
        if (overlay != null && overlay.getParent() != null)
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
    }

    @Override
    public void onDestroyView() {
        removeOverlay();
        super.onDestroyView();
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private String tag = "actionSheet";
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            args.putString("cancel", "Cancel");
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setContextTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString("cancel", title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray("others", titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean("outside", cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            fragmentManager.beginTransaction().add(sheet, tag).commit();
            return sheet;
        }
    }
}
