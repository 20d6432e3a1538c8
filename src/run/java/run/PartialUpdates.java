package run;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's widget host with the partial updates that a device has and Robolectric leaves
 * out: as the system does, a partial update is merged into the widget's last full RemoteViews,
 * which are shown and kept for each time the widget's view is made again (after a rotation, say).
 * Set for every run in robolectric.properties.
 */
@Implements(AppWidgetManager.class)
public class PartialUpdates extends ShadowAppWidgetManager {
    private final Map<Integer, RemoteViews> full = new HashMap<>();

    @Implementation
    @Override
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        full.put(appWidgetId, views);
        super.updateAppWidget(appWidgetId, views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        full.get(appWidgetId).mergeRemoteViews(views);
        super.updateAppWidget(appWidgetId, full.get(appWidgetId));
    }
}
