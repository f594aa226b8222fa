/*
 * Shows a colour picker as the dialog's content. The constructor only stores the listener, title,
 * colours and scale; nothing is built until onCreate, which makes a ColorPickerView from those
 * stored values. The scale then picks between putting the picker in two nested scroll views and
 * setting it as the content directly.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Dialog showing a ColorPickerView for the given colour and original colour; the scale goes to the
 * view and also chooses the layout.
 */
public final class BoardDialog
        extends Dialog {
    /**
     * Package-private, so the picker view or other classes in the package can read the listener
     * that was passed in.
     */
    OnColorSelectedListener listener;
    private int color;
    private int originalColor;
    private String title;
    private int scale;
    public BoardDialog(Context context, OnColorSelectedListener listener, String title, int color, int originalColor, int scale) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.color = color;
        this.originalColor = originalColor;
        this.scale = scale;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this dialog as well as its context, so the view holds a reference back to the
        // dialog that owns it.
        ColorPickerView pickerView = new ColorPickerView(this, getContext(), color, originalColor, scale);
        // Scale -1 wraps the content in scroll views in both directions
        if (scale == -1) {
            HorizontalScrollView scrollView1 = new HorizontalScrollView(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollView1.setLayoutParams(layoutParams);
            // Each scroll view shows only the bar for its own direction, and the bars never fade,
            // so the user can see the content can be scrolled.
            scrollView1.setVerticalScrollBarEnabled(false);
            scrollView1.setHorizontalScrollBarEnabled(true);
            scrollView1.setScrollbarFadingEnabled(false);
            ScrollView scrollView2 = new ScrollView(getContext());
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollView2.setLayoutParams(layoutParams);
            scrollView2.setVerticalScrollBarEnabled(true);
            scrollView2.setHorizontalScrollBarEnabled(false);
            scrollView2.setScrollbarFadingEnabled(false);
            // Nesting order: the picker goes in the horizontal scroller, which goes in the
            // vertical one, so the vertical ScrollView is the root content and the two axes scroll
            // independently.
            scrollView1.addView(pickerView);
            scrollView2.addView(scrollView1);
            setContentView(scrollView2);
        } else {
            // Any other scale shows the view directly without scrolling.
            setContentView(pickerView);
        }
    }
}
