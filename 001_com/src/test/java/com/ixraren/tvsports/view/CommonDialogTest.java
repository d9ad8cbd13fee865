/*
 * Shows three dialogs from DialogUtils, one after another, on a plain activity and answers each by
 * a click or by the back key. The callbacks record what they get in one shared StringBuilder, so
 * each check of the whole string also catches a callback fired twice or not at all. The main
 * looper is idled after each show and each answer, because the dialogs' showing and dismissing can
 * be posted. ShadowDialog.getLatestDialog gives the Dialog to search for views.
 */
package com.ixraren.tvsports.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.OpenScreens;
import com.ixraren.tvsports.common.utils.DialogUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens' load-failure dialogs (DialogUtils over CommonDialog): the network error offers retry
 * and back; the no-content one only back (its retry is hidden), and the remote's back key answers
 * as back; the tip of a store subscription shows only its one button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void retryAndBackAnswerTheScreen() {
        Activity host = screens.open(Activity.class, null).get();
        // Appends in call order; the expected strings below grow by one entry per answer.
        final StringBuilder answers = new StringBuilder();
        DialogUtils.SureCallback retry = new DialogUtils.SureCallback() {
            @Override
            public void onSure() {
                answers.append("retry;");
            }
        };
        DialogUtils.CancelCallback back = new DialogUtils.CancelCallback() {
            @Override
            public void onCancel() {
                answers.append("back;");
            }
        };

        CommonDialog netError = DialogUtils.showRetryDialog(host, retry, back);
        // Lets any posted work of showing the dialog run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(netError.isShowing());
        assertEquals("请检查您的网络连接", ((TextView) shown.findViewById(R.id.tv_dialog_title_sub)).getText().toString());
        assertEquals("网络连接失败", ((TextView) shown.findViewById(R.id.tv_dialog_text)).getText().toString());
        assertEquals("重试", ((TextView) shown.findViewById(R.id.tv_dialog_sure)).getText().toString());
        // isShown checks the view and all its parents, so it also proves the dialog window is up.
        assertTrue(shown.findViewById(R.id.tv_dialog_sure).isShown());
        // The sure button must both call retry and dismiss, both checked after the idle.
        shown.findViewById(R.id.tv_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(netError.isShowing());
        assertEquals("retry;", answers.toString());

        CommonDialog noContent = DialogUtils.showNoContentDialog(host, back);
        shadowOf(Looper.getMainLooper()).idle();
        shown = ShadowDialog.getLatestDialog();
        // The sure button is hidden in this dialog, so only the cancel button answers.
        assertFalse(shown.findViewById(R.id.tv_dialog_sure).isShown());
        assertTrue(shown.findViewById(R.id.tv_dialog_cancel).isShown());
        assertEquals("返回", ((TextView) shown.findViewById(R.id.tv_dialog_cancel)).getText().toString());
        // Both the down and the up event are sent, as a real key press delivers them; the dismiss
        // and the back callback are checked after idling.
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(noContent.isShowing());
        // Back on this dialog reaches the same CancelCallback as a click on its cancel button.
        assertEquals("retry;back;", answers.toString());

        CommonDialog appleTip = DialogUtils.showAppleTipDialog(host, back);
        shadowOf(Looper.getMainLooper()).idle();
        shown = ShadowDialog.getLatestDialog();
        assertTrue(appleTip.isShowing());
        // Only the cancel button shows, which is the "one button" of this tip.
        assertFalse(shown.findViewById(R.id.tv_dialog_sure).isShown());
        shown.findViewById(R.id.tv_dialog_cancel).performClick();
        // The click's callback is seen without idling the looper.
        assertEquals("retry;back;back;", answers.toString());
    }
}
