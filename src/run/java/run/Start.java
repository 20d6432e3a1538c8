/*
 * Boots the app under Robolectric against a local operator server fed from a JSON file, with the
 * login preferences already written, and prints a text rendering of a freshly added widget. run()
 * must set the server URL property and write the preferences before the launch activity is built,
 * since both are read when the app and the widget start. awaitReplies and describe are public so
 * the widget tests reuse them: the first polls until the spinner is hidden, and the second turns
 * the visible parts of the view into lines.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;

import operator.OperatorServer;
import sv.telefonica.mimovistar.R;
import sv.telefonica.movistarwidget.Widget;

/**
 * Runs the app in its host (Robolectric) as a phone would: the operator's stand-in answers on
 * 127.0.0.1 from a data file, the login values are saved as the Unity side saves them, the app is
 * started through its launch intent and a widget is added to the home screen; what the widget
 * shows is printed. Properties: data (file), line (country/phone), plan (codEquipo), loggedOut.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        // The line property is a country and a phone joined by a slash, so 503/70000001 gives
        // country 503 and phone 70000001; a value without a slash fails at line[1].
        String[] line = System.getProperty("line", "503/70000001").split("/");
        int country = Integer.parseInt(line[0]);
        OperatorServer server = new OperatorServer(new FileReader(System.getProperty("data", "stubs/operator/lines.json"), StandardCharsets.UTF_8));
        System.setProperty("op_server", server.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are in place before the activity starts;
        // logueado is 0 only when the loggedOut property equals true, ignoring case, and the token
        // is the one the server issues for this country and phone.
        app.getSharedPreferences("sv.telefonica.mimovistar.v2.playerprefs", 0).edit()
                .putInt("logueado", Boolean.getBoolean("loggedOut") ? 0 : 1)
                .putInt("codEquipo", Integer.parseInt(System.getProperty("plan", "3")))
                .putInt("codPais", country)
                .putString("telefono", line[1])
                .putString("token", server.token(country, line[1]))
                .commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is taken from the launch intent rather than named here, so whichever
        // activity the manifest marks as launcher is the one started.
        Activity activity = Robolectric.buildActivity(activity(launch), launch).setup().get();
        System.out.println("Started " + activity.getClass().getName() + " (op_server=" + server.getUrl() + ")");

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Adding the widget makes the provider run its first update; the view is then polled until
        // the replies have been applied.
        View widget = awaitReplies(widgets, widgets.createWidget(Widget.class, R.layout.movistar_widget));
        System.out.println(describe(widget));
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activity(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so a class name that is not an Activity subclass only fails when
        // Robolectric tries to build it.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Lets the widget's tasks and their replies run until its spinner is hidden (30 s at most). */
    public static View awaitReplies(ShadowAppWidgetManager widgets, int id) throws InterruptedException {
        // The loop runs at least once and gives up after 30 seconds, returning the last view
        // either way, so callers must check the spinner themselves, as WidgetTest does.
        long deadline = System.currentTimeMillis() + 30000;
        View view;
        do {
            // The sleep gives the background requests time to finish; idling the main looper then
            // runs their posted results, and the view is fetched again because each update
            // replaces it.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            view = widgets.getViewFor(id);
        } while (view.findViewById(R.id.loadingSpinner).getVisibility() != View.GONE && System.currentTimeMillis() < deadline);
        return view;
    }

    /**
     * True only when every given id is VISIBLE, so a graph row counts only if both the graph block
     * and that row are shown; an id absent from the view makes findViewById return null and this
     * throws.
     */
    private static boolean shown(View root, int... ids) {
        for (int id : ids) {
            if (root.findViewById(id).getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the widget shows, a line for each visible part. */
    public static String describe(View w) {
        StringBuilder out = new StringBuilder("Widget:\n");
        if (shown(w, R.id.unavailable_layout)) {
            out.append("  ").append(text(w, R.id.unavailable)).append('\n');
        }
        // Each row lists its row view, title, details, bar and icon ids in that order, and the
        // loop reads them by index; the prepaid test line prints as Internet: 500 MB/2000 MB [bar
        // 25%].
        int[][] graphs = {
                {R.id.graph_1, R.id.graph_1_title, R.id.graph_1_details, R.id.graph_1_bar, R.id.graph_1_icon},
                {R.id.graph_2, R.id.graph_2_title, R.id.graph_2_details, R.id.graph_2_bar, R.id.graph_2_icon},
                {R.id.graph_3, R.id.graph_3_title, R.id.graph_3_details, R.id.graph_3_bar, R.id.graph_3_icon},
                {R.id.graph_4, R.id.graph_4_title, R.id.graph_4_details, R.id.graph_4_bar, R.id.graph_4_icon}};
        for (int[] g : graphs) {
            if (shown(w, R.id.graph_layout, g[0])) {
                out.append("  ").append(text(w, g[1])).append(": ").append(text(w, g[2]))
                        .append(" [bar ").append(((ProgressBar) w.findViewById(g[3])).getProgress()).append("%")
                        .append(shown(w, g[4]) ? ", icon" : "").append("]\n");
            }
        }
        int[][] balances = {
                {R.id.balances_1_layout, R.id.balances_1_title, R.id.balances_1_details},
                {R.id.balances_2_layout, R.id.balances_2_title, R.id.balances_2_details},
                {R.id.balances_3_layout, R.id.balances_3_title, R.id.balances_3_details}};
        for (int[] b : balances) {
            if (shown(w, R.id.balances_layout, b[0])) {
                out.append("  ").append(text(w, b[1])).append(": ").append(text(w, b[2])).append('\n');
            }
        }
        // The updated-at text is skipped when it is empty, as it is left after an invalid or
        // missing reply.
        if (shown(w, R.id.updated_at_text) && text(w, R.id.updated_at_text).length() > 0) {
            out.append("  ").append(text(w, R.id.updated_at_text)).append('\n');
        }
        out.append("  Buttons:");
        // names and buttons are parallel arrays: the name at index i is printed when the bottom
        // bar and button i are both visible.
        String[] names = {"packages", "topup", "payments", "reload"};
        int[] buttons = {R.id.packages_layout, R.id.topup_layout, R.id.payments_layout, R.id.reload_image_view};
        for (int i = 0; i < buttons.length; i++) {
            if (shown(w, R.id.bottom_layout, buttons[i])) {
                out.append(' ').append(names[i]);
            }
        }
        return out.toString();
    }
}
