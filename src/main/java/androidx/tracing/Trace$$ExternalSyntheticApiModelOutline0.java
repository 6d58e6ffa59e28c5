/*
 * Static helpers that each wrap a single Android framework call: a constructor, a getter, a setter
 * or a field write. Callers pass in every object needed, and nothing is kept between calls. All
 * but one share the name m, so the argument types alone choose which helper runs.
 */
package androidx.tracing;

import android.app.Notification;
import android.media.AudioFocusRequest;
import android.media.session.MediaSessionManager;
import android.util.FloatProperty;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Map;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ Notification.DecoratedMediaCustomViewStyle m() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    /**
     * Passes the package name, pid and uid straight to the constructor without checking them.
     */
    public static /* synthetic */ MediaSessionManager.RemoteUserInfo m(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    /**
     * Hands the given map unchanged to the touch-delegate constructor.
     */
    public static /* synthetic */ AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static /* synthetic */ AudioFocusRequest.Builder m(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * Reads the insets from the drawer layout that is passed in.
     */
    public static /* synthetic */ WindowInsets m(DrawerLayout drawerLayout) {
        return drawerLayout.getRootWindowInsets();
    }

    /**
     * Returns the property's current value on obj as an Object.
     */
    public static /* synthetic */ Object m(FloatProperty floatProperty, Object obj) {
        return floatProperty.get(obj);
    }

    public static /* synthetic */ String m(FloatProperty floatProperty) {
        return floatProperty.getName();
    }

    /**
     * Takes no arguments and does nothing.
     */
    public static /* synthetic */ void noop() {
    }

    /**
     * Writes f to the property on obj.
     */
    public static /* synthetic */ void m(FloatProperty floatProperty, Object obj, float f) {
        floatProperty.setValue(obj, f);
    }

    /**
     * Replaces the editor's whole content MIME type array with the one given.
     */
    public static /* synthetic */ void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
