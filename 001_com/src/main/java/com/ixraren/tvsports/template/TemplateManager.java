/*
 * Keeps one map of templates keyed by the kind's class name and the id, filled with the five page
 * templates when the singleton is first used. register stores a template, getTemplate finds it and
 * checks its kind, and startView runs it with the given context, extras and arguments. The page
 * templates turn an Intent or Uri argument plus a Bundle into an activity start.
 */
package com.ixraren.tvsports.template;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixraren.tvsports.activity.ComplexTopicActivity;
import com.ixraren.tvsports.activity.SpecialActivity;
import com.ixraren.tvsports.activity.TopicActivity;
import com.ixraren.tvsports.template.login.PluginBase;
import com.ixraren.tvsports.template.login.PluginExtension;
import com.ixraren.tvsports.template.login.PluginInvoker;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the page templates, by kind and id. The topic templates start their pages:
 * "1" the special page, "2" and "3" the topic page, "4" and "5" the page of several topics.
 * Sign-in templates ("fast_login_" + channel) are registered by the channel builds that have one.
 */
public enum TemplateManager {
    INSTANCE;

    /**
     * Keys have the form "<kind class name>/<id>", for example the PluginExtension class name
     * followed by "/2".
     */
    private final Map<String, PluginBase> templates = new HashMap<>();

    TemplateManager() {
        register(PluginExtension.class, "1", new PageTemplate(SpecialActivity.class));
        register(PluginExtension.class, "2", new PageTemplate(TopicActivity.class));
        register(PluginExtension.class, "3", new PageTemplate(TopicActivity.class));
        register(PluginExtension.class, "4", new PageTemplate(ComplexTopicActivity.class));
        register(PluginExtension.class, "5", new PageTemplate(ComplexTopicActivity.class));
    }

    public <T extends PluginBase> void register(Class<T> kind, String id, T template) {
        // Registering the same kind and id again replaces the earlier template.
        templates.put(kind.getName() + "/" + id, template);
    }

    /** The template of that kind and id, or null when there is none. */
    public <T extends PluginBase> T getTemplate(Class<T> kind, String id) {
        PluginBase template = templates.get(kind.getName() + "/" + id);
        // isInstance is false for null, so a missing key gives null rather than a cast error; a
        // template stored under a kind it does not implement is also reported as absent.
        return kind.isInstance(template) ? kind.cast(template) : null;
    }

    /** Runs the template of that kind and id; false when there is none. */
    public <T extends PluginInvoker> boolean startView(Context context, Class<T> kind, String id, Bundle extras, Object... args) {
        T template = getTemplate(kind, id);
        if (template == null) {
            return false;
        }
        // The extras Bundle and args reach the template unchanged; a PageTemplate reads the first
        // arg as the Intent or Uri to start with.
        template.execute(context, extras, args);
        return true;
    }

    /** Starts a page with the intent or uri it is given (its query parameters become extras). */
    private static class PageTemplate implements PluginExtension {
        private final Class<?> page;

        PageTemplate(Class<?> page) {
            this.page = page;
        }

        @Override
        public void execute(Context ctx, Bundle extras, Object... args) {
            Intent intent = new Intent();
            // Only the first argument is used; anything other than an Intent or a Uri adds nothing
            // to the intent.
            Object arg = args != null && args.length > 0 ? args[0] : null;
            if (arg instanceof Intent) {
                // Copies the argument's extras and data, but not its action, component or flags.
                intent.putExtras((Intent) arg);
                intent.setData(((Intent) arg).getData());
            } else if (arg instanceof Uri) {
                Uri uri = (Uri) arg;
                intent.setData(uri);
                // getQueryParameterNames throws on opaque uris such as mailto:x, hence the check;
                // each name contributes only its first value.
                if (uri.isHierarchical()) {
                    for (String name : uri.getQueryParameterNames()) {
                        intent.putExtra(name, uri.getQueryParameter(name));
                    }
                }
            }
            // Applied after the argument, so Bundle extras overwrite same-named ones from the
            // Intent or Uri. For example, a uri with ?id=1 and extras id=2 starts the page with id
            // 2.
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.setClass(ctx, page);
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(ctx instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }
}
