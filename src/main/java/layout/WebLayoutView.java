/*
 * Builds the landing page's view tree in code: a horizontal bar of three buttons around a title, a
 * horizontal progress bar, and a frame that takes the remaining height. Each view gets a fixed
 * numeric id so it can be found by id.
 */
package layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The landing page's layout: a bar with back, close and the page title, a progress bar, and the
 * frame the web view goes into.
 */
public class WebLayoutView extends LinearLayout {

    public WebLayoutView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(button(context, 10003, "返回"));
        bar.addView(button(context, 10004, "关闭"));
        TextView title = new TextView(context);
        title.setId(10005);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 lets the title take the room the buttons leave, which pushes the
        // last button to the bar's end.
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(context, 10007, "×"));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(10002);
        // Progress is set on a 0 to 100 scale.
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(context);
        container.setId(10006);
        // Height 0 with weight 1 gives the frame whatever height the bar and the progress bar
        // leave.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public static Button button(Context context, int id, String text) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        return button;
    }
}
