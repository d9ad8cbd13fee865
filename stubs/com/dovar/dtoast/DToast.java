// Stand-in for the DToast library (com.dovar.dtoast, not served by Maven Central): a toast built
// on android.widget.Toast whose text view carries the id given to setText.
package com.dovar.dtoast;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.dovar.dtoast.inner.SystemToast;

public class DToast {

    private final Context context;
    private final TextView textView;
    private int gravity = -1;
    private int xOffset;
    private int yOffset;
    private int duration = 2000;

    private DToast(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.textView = new TextView(this.context);
        textView.setTextColor(0xFFF2F2F2);
        textView.setBackgroundColor(0xCC000000);
        textView.setPadding(24, 12, 24, 12);
    }

    public static DToast make(Context context) {
        return new DToast(context);
    }

    public DToast setText(int viewId, String text) {
        textView.setId(viewId);
        textView.setText(text);
        return this;
    }

    public DToast setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    public DToast setDuration(int durationMillis) {
        this.duration = durationMillis;
        return this;
    }

    public void show() {
        Toast toast = new Toast(context);
        toast.setView(textView);
        // The platform Toast has only two lengths, so any duration above 2000 ms shows as
        // LENGTH_LONG and any other as LENGTH_SHORT.
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        SystemToast.track(toast);
        toast.show();
    }
}
