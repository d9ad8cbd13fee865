/*
 * Builds the intent a topic page reads, then asks TemplateManager to run the PluginExtension
 * template registered under templateType; returns false when none is registered.
 */
package com.ixraren.tvsports.template;

import android.content.Context;
import android.content.Intent;

import com.ixraren.tvsports.template.login.PluginExtension;

/**
 * Starts a topic template from a block of a page.
 */
public final class TemplateLauncher {

    private TemplateLauncher() {
    }

    public static boolean startTemplate(Context context, String templateId, String templateType,
                                        String fromInternal, long videoOrigin) {
        Intent intent = new Intent();
        intent.putExtra("special_id", templateId);
        // the page reads its topic's own type: the complex templates "4" and "5" are types "3" and "2", as the router hands them on
        intent.putExtra("template_type", "4".equals(templateType) ? "3" : "5".equals(templateType) ? "2" : templateType);
        intent.putExtra("from_internal", fromInternal);
        intent.putExtra("video_origin", videoOrigin);
        // The lookup uses the original templateType, so "4" still opens the page of several topics
        // even though the extra says "3"; the intent travels as the single argument whose extras
        // the page template copies.
        return TemplateManager.INSTANCE.startView(context, PluginExtension.class, templateType, null, intent);
    }
}
