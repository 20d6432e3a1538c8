/*
 * Exercises the home-screen widget against a local operator server loaded with three lines: a
 * prepaid line with assorted consumption entries and two balances, a line with invoices, and a
 * line with nothing to show. Each test writes login preferences as the app would, adds a widget
 * through Robolectric's widget host, waits for the spinner to hide, and then inspects the view.
 * Before a reload click, views are made again from the kept RemoteViews, so the button intents and
 * the figures must survive that rebuild. The server and its URL property are set up and torn down
 * around every test.
 */
package sv.telefonica.movistarwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.StringReader;

import operator.OperatorServer;
import run.Start;
import sv.telefonica.mimovistar.MyAmtActivity;
import sv.telefonica.mimovistar.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private static final String DATA = "{'lines': ["
            + "{'pais': 503, 'telefono': '7001', 'token': 't1', 'consumos': ["
            + "  {'etiqueta': 'Internet', 'unidad': 'MB', 'inicial': 2000, 'consumido': 500},"
            + "  {'etiqueta': ' ', 'unidad': 'MB', 'inicial': 10, 'consumido': 1},"
            + "  {'etiqueta': 'Vacía', 'unidad': 'MB'},"
            + "  {'etiqueta': 'Minutos', 'unidad': 'min', 'inicial': 100, 'consumido': 40, 'tipoConsumo': 'INTEGRAL'},"
            + "  {'etiqueta': 'Redes', 'unidad': 'MB', 'infinito': true},"
            + "  {'etiqueta': 'Chat', 'unidad': 'MB', 'gratuito': true},"
            + "  {'etiqueta': 'SMS', 'unidad': 'sms', 'inicial': 50, 'consumido': 5}],"
            + " 'bolsas': [{'descBolsa': 'Principal', 'saldo': 4.5}, {'descBolsa': 'Bono', 'saldo': 1.25}]},"
            + "{'pais': 503, 'telefono': '7002', 'token': 't2', 'consumos': ["
            + "  {'etiqueta': 'Internet', 'unidad': 'GB', 'inicial': 10, 'consumido': 12.5}],"
            + " 'facturas': [{'fechaEmision': '01/12/2026', 'fechaVencimiento': '2999-01-01', 'monto': 20},"
            + "  {'fechaEmision': '01/11/2026', 'fechaVencimiento': '2000-01-01', 'monto': 15},"
            + "  {'fechaEmision': '01/10/2026', 'fechaVencimiento': '2000-01-01', 'monto': 30, 'pagada': true}]},"
            + "{'pais': 503, 'telefono': '7003', 'token': 't3', 'consumos': ["
            + "  {'etiqueta': 'Internet', 'unidad': 'MB'}], 'bolsas': []}]}";

    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    private OperatorServer server;

    @Before
    public void startServer() throws Exception {
        // The op_server property hands the server's URL to the code under test; stopServer clears
        // it so it does not outlive the server.
        server = new OperatorServer(new StringReader(DATA));
        System.setProperty("op_server", server.getUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("op_server");
        server.stop();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("sv.telefonica.mimovistar.v2.playerprefs", Context.MODE_PRIVATE);
    }

    /**
     * Writes the values the widget reads as a logged-in session; codPais is always 503, which
     * matches every line in DATA.
     */
    private void login(int codEquipo, String telefono, String token) {
        prefs().edit().putInt("logueado", 1).putInt("codEquipo", codEquipo).putInt("codPais", 503)
                .putString("telefono", telefono).putString("token", token).commit();
    }

    /** Adds a widget as a launcher does and waits until its spinner is hidden again. */
    private View addWidget() throws InterruptedException {
        int id = widgets.createWidget(Widget.class, R.layout.movistar_widget);
        return awaitReplies(id);
    }

    private View awaitReplies(int id) throws InterruptedException {
        // Fails the test if the 30-second wait in Start.awaitReplies ended with the spinner still
        // showing.
        View view = Start.awaitReplies(widgets, id);
        assertEquals(View.GONE, view.findViewById(R.id.loadingSpinner).getVisibility());
        return view;
    }

    /** Makes the widget's view again from what the system keeps, as a launcher does after a rotation. */
    private View remade(int id) {
        // The view is rebuilt from the RemoteViews the host kept, so anything applied only to the
        // old view object is lost.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        return widgets.getViewFor(id);
    }

    private static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void loggedOutShowsLoggedOutTextWithOnlyReloadUntilLogin() throws Exception {
        // No login values have been written yet, so the widget starts logged out.
        int id = widgets.createWidget(Widget.class, R.layout.movistar_widget);
        View view = awaitReplies(id);
        assertEquals(context.getString(R.string.logged_out), Start.text(view, R.id.unavailable));
        assertEquals(View.VISIBLE, visibility(view, R.id.unavailable_layout));
        assertEquals(View.VISIBLE, visibility(view, R.id.reload_image_view));
        assertEquals(View.GONE, visibility(view, R.id.packages_layout));
        assertEquals(View.GONE, visibility(view, R.id.topup_layout));
        assertEquals(View.GONE, visibility(view, R.id.payments_layout));
        assertEquals(View.GONE, visibility(view, R.id.graph_layout));
        assertEquals(View.GONE, visibility(view, R.id.updated_at_text));

        // Once the app has logged in, the reload button brings the figures and the updated-at time,
        // also when the launcher has made the widget's view again.
        login(2, "7002", "t2");
        view = remade(id);
        // The click has to work on the rebuilt view, so the reload intent must be part of the kept
        // RemoteViews.
        view.findViewById(R.id.reload_image_view).performClick();
        view = awaitReplies(id);
        assertEquals(View.VISIBLE, visibility(view, R.id.graph_layout));
        assertEquals(View.VISIBLE, visibility(view, R.id.balances_layout));
        assertEquals(View.VISIBLE, visibility(view, R.id.updated_at_text));
    }

    @Test
    public void prepaidLineShowsGraphRowsAndTotalBalance() throws Exception {
        login(3, "7001", "t1");
        View view = addWidget();

        // Blank labels and entries with both amounts at zero take no row; a fifth shown row has no slot.
        assertEquals("Internet", Start.text(view, R.id.graph_1_title));
        // Consumed 500 of 2000 gives 500 / 2000 = 25 on the bar, and the icon is INVISIBLE rather
        // than GONE.
        assertEquals("500 MB/2000 MB", Start.text(view, R.id.graph_1_details));
        assertEquals(25, ((ProgressBar) view.findViewById(R.id.graph_1_bar)).getProgress());
        assertEquals(View.INVISIBLE, visibility(view, R.id.graph_1_icon));
        assertEquals("Minutos", Start.text(view, R.id.graph_2_title));
        // The INTEGRAL entry shows what is left, 100 - 40 = 60 min, instead of used over initial.
        assertEquals("Disponible 60 min", Start.text(view, R.id.graph_2_details));
        assertEquals("Redes", Start.text(view, R.id.graph_3_title));
        assertEquals("Ilimitado", Start.text(view, R.id.graph_3_details));
        assertEquals(View.VISIBLE, visibility(view, R.id.graph_3_icon));
        // An unlimited entry fills the bar to 100 and shows the icon.
        assertEquals(100, ((ProgressBar) view.findViewById(R.id.graph_3_bar)).getProgress());
        assertEquals("Chat", Start.text(view, R.id.graph_4_title));
        assertEquals("Gratis", Start.text(view, R.id.graph_4_details));

        assertEquals("Saldo disponible", Start.text(view, R.id.balances_1_title));
        // The two balances are summed, 4.5 + 1.25 = 5.75, and shown once with two decimals; the
        // second balance row is hidden.
        assertEquals("$5.75", Start.text(view, R.id.balances_1_details));
        assertEquals(View.GONE, visibility(view, R.id.balances_2_layout));
        // The time stamp is two two-digit fields separated by a slash, then a 12-hour clock with
        // AM or PM.
        assertTrue(Start.text(view, R.id.updated_at_text).matches("Actualizado \\d\\d/\\d\\d \\d{1,2}:\\d\\d [AP]M"));
        assertEquals(View.VISIBLE, visibility(view, R.id.topup_layout));
        assertEquals(View.VISIBLE, visibility(view, R.id.packages_layout));
        assertEquals(View.GONE, visibility(view, R.id.payments_layout));
        // After the update, the saved token is the one the server issued for this line.
        assertEquals(server.token(503, "7001"), prefs().getString("token", null));
    }

    @Test
    public void lineWithoutAmountsOrFlagsShowsUnavailable() throws Exception {
        login(3, "7003", "t3");
        View view = addWidget();
        // One entry without amounts and no balances give the unavailable text, no graphs and a
        // balance of $0.00.
        assertEquals(context.getString(R.string.unavailable), Start.text(view, R.id.unavailable));
        assertEquals(View.GONE, visibility(view, R.id.graph_layout));
        assertEquals("$0.00", Start.text(view, R.id.balances_1_details));
    }

    @Test
    public void postpaidLineShowsInvoiceAndPendingAndOverdueAmounts() throws Exception {
        login(2, "7002", "t2");
        View view = addWidget();

        assertEquals("Internet", Start.text(view, R.id.graph_1_title));
        // Consumed 12.5 GB of 10 still draws the bar at 100.
        assertEquals(100, ((ProgressBar) view.findViewById(R.id.graph_1_bar)).getProgress());
        // The first invoice's issue date is shown as sent; pending is the two unpaid invoices, 20
        // + 15 = 35, and overdue is only the one past its due date, 15; the paid invoice counts in
        // neither.
        assertEquals("01/12/2026", Start.text(view, R.id.balances_1_details));
        assertEquals("$35.00", Start.text(view, R.id.balances_2_details));
        assertEquals("$15.00", Start.text(view, R.id.balances_3_details));
        assertEquals(View.VISIBLE, visibility(view, R.id.payments_layout));
        assertEquals(View.VISIBLE, visibility(view, R.id.topup_layout));
        assertEquals(View.VISIBLE, visibility(view, R.id.packages_layout));
    }

    @Test
    public void reloadButtonRefreshesWithTheSavedToken() throws Exception {
        // codEquipo 10 gives the same invoice figures here as the postpaid plan 2.
        login(10, "7002", "t2");
        int id = widgets.createWidget(Widget.class, R.layout.movistar_widget);
        View view = awaitReplies(id);
        String first = prefs().getString("token", null);

        view = remade(id);
        // The rebuilt view still shows the figures from the first load.
        assertEquals("$35.00", Start.text(view, R.id.balances_2_details));
        view.findViewById(R.id.reload_image_view).performClick();
        view = awaitReplies(id);

        // The reload asked the server again and saved a new token, different from the one saved
        // after the first load.
        assertNotEquals(first, prefs().getString("token", null));
        assertEquals(server.token(503, "7002"), prefs().getString("token", null));
        assertEquals("$35.00", Start.text(view, R.id.balances_2_details));
    }

    @Test
    public void loginTimeoutLogsTheUserOut() throws Exception {
        // The token old is not the line's token; the widget then shows the logged-out text and
        // records logueado 0 and cerradoWidget 1 in the preferences.
        login(3, "7001", "old");
        View view = addWidget();
        assertEquals(context.getString(R.string.logged_out), Start.text(view, R.id.unavailable));
        assertEquals(0, prefs().getInt("logueado", -1));
        assertEquals(1, prefs().getInt("cerradoWidget", -1));
    }

    @Test
    public void invalidOrMissingReplyOnlyHidesTheSpinner() throws Exception {
        // An unknown line gets a negative code; a postpaid line asked for its prepaid balance too.
        login(3, "7999", "t1");
        View unknown = addWidget();
        login(3, "7002", "t2");
        View wrongPlan = addWidget();
        // No reply at all.
        server.stop();
        View noReply = addWidget();
        // In all three cases only the reload button is left: no unavailable text, no graph rows
        // and an empty updated-at text.
        for (View view : new View[]{unknown, wrongPlan, noReply}) {
            assertEquals(View.VISIBLE, visibility(view, R.id.reload_image_view));
            assertEquals(View.GONE, visibility(view, R.id.unavailable_layout));
            assertEquals(View.GONE, visibility(view, R.id.graph_1));
            assertEquals("", Start.text(view, R.id.updated_at_text));
        }
        // Unlike the login timeout case, these failures leave the session logged in.
        assertEquals(1, prefs().getInt("logueado", -1));
    }

    @Test
    public void buttonsOpenTheAppWithTheirOrigin() throws Exception {
        login(2, "7002", "t2");
        View view = addWidget();
        int[] buttons = {R.id.packages_layout, R.id.topup_layout, R.id.payments_layout};
        String[] origins = {"packages", "topup", "payments"};
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            // Each click starts MyAmtActivity with its button's origin, which the activity stores
            // as ANDROID_FROM; the started activities are read back in click order.
            Intent started = shadowOf(context).getNextStartedActivity();
            assertEquals(MyAmtActivity.class.getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(MyAmtActivity.class, started).setup();
            assertEquals(origins[i], prefs().getString("ANDROID_FROM", null));
        }
        // A click on the widget's body also opens the main activity.
        view.findViewById(R.id.parent_layout).performClick();
        Intent body = shadowOf(context).getNextStartedActivity();
        assertEquals(MyAmtActivity.class.getName(), body.getComponent().getClassName());
    }
}
