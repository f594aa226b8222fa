package app.packs.chessenginestournament;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Dialog showing a BoardDialogView at the given size; the mode goes to the view and also chooses
 * the layout.
 */
public final class BoardDialog
        extends Dialog {
    OnColorSelectedListener board;
    private int width;
    private int height;
    private String title;
    private int mode;
    public BoardDialog(Context context, OnColorSelectedListener board, String title, int width, int height, int mode) {
        super(context);
        this.board = board;
        this.title = title;
        this.width = width;
        this.height = height;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColorPickerView boardview = new ColorPickerView(this, getContext(), width, height, mode);
        // Mode -1 wraps the content in scroll views in both directions
        if (mode == -1) {
            HorizontalScrollView scrollView1 = new HorizontalScrollView(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollView1.setLayoutParams(layoutParams);
            scrollView1.setVerticalScrollBarEnabled(false);
            scrollView1.setHorizontalScrollBarEnabled(true);
            scrollView1.setScrollbarFadingEnabled(false);
            ScrollView scrollView2 = new ScrollView(getContext());
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollView2.setLayoutParams(layoutParams);
            scrollView2.setVerticalScrollBarEnabled(true);
            scrollView2.setHorizontalScrollBarEnabled(false);
            scrollView2.setScrollbarFadingEnabled(false);
            scrollView1.addView(boardview);
            scrollView2.addView(scrollView1);
            setContentView(scrollView2);
        } else {
            // Any other mode shows the view directly without scrolling.
            setContentView(boardview);
        }
    }
}
