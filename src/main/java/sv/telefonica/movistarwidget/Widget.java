/*
 * Drives a home-screen app widget that shows usage bars and account balances fetched over the
 * network. onUpdate, also reached through onReceive when a widget's reload button is tapped, reads
 * a login flag and an equipment type from shared preferences. It then either draws the logged-out
 * state or shows a spinner and starts updateData. updateData chains two asynchronous tasks: usage
 * first, then the prepaid balance for type 3 or the postpaid balance for any other type, storing
 * each response's token before going on. Every redraw follows the same order: hideLoading pushes a
 * full view tree holding icons and click targets, then setLoggedOut or updateAppWidget merge their
 * content into it with a partial update.
 */
package sv.telefonica.movistarwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Calendar;

import sv.telefonica.mimovistar.R;
import sv.telefonica.movistarwidget.jsonmodels.misconsumos.ConsumoGeneral;
import sv.telefonica.movistarwidget.jsonmodels.misconsumos.MisConsumos;
import sv.telefonica.movistarwidget.jsonmodels.saldopostpago.SaldoPostpago;
import sv.telefonica.movistarwidget.jsonmodels.saldoprepago.SaldoPrepago;
import sv.telefonica.movistarwidget.tasks.ConsumedTask;
import sv.telefonica.movistarwidget.tasks.OnServiceListener;
import sv.telefonica.movistarwidget.tasks.PostpaidTask;
import sv.telefonica.movistarwidget.tasks.PrepaidTask;
import sv.telefonica.movistarwidget.utils.GenericMessage;
import sv.telefonica.movistarwidget.utils.MyHelper;

/**
 * Keeps no instance state, so the lists of widget ids and the preferences it reads carry
 * everything from one callback to the next, and all drawing goes through the static helpers below.
 */
public class Widget extends AppWidgetProvider {
    private static final String TAG = "WIDGET";
    /**
     * Prefix of the reload broadcast action; hideLoading appends the widget id, so widget 42 gets
     * the prefix followed by "42", and onReceive strips the prefix to learn which single widget to
     * refresh.
     */
    private static final String ACTION_RELOAD_DATA = "com.telefonica.movistarwidget.RELOAD_";

    static {
        // Runs once when the class loads, before any callback draws, so the vector drawables set
        // by setBottomIcons can be loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Draws the logged-out state and writes the login flag back to 0, so the next onUpdate takes
     * the logged-out branch at once without starting any network task.
     */
    static void setLoggedOut(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("sv.telefonica.mimovistar.v2.playerprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("logueado", 0);
        editor.putInt("cerradoWidget", 1);
        editor.apply();

        // Must come first: it pushes the full tree with icons and click targets, and the partial
        // update at the end only merges into what it left.
        hideLoading(context, appWidgetManager, appWidgetId);

        // Hides the graph and balance areas and the shortcut buttons, leaving the message, the
        // bottom bar and the reload button, so the user can retry after logging in.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.movistar_widget);
        views.setViewVisibility(R.id.graph_layout, View.GONE);
        views.setViewVisibility(R.id.balances_layout, View.GONE);

        views.setViewVisibility(R.id.unavailable_layout, View.VISIBLE);
        views.setTextViewText(R.id.unavailable, context.getString(R.string.logged_out));

        views.setViewVisibility(R.id.bottom_layout, View.VISIBLE);
        views.setViewVisibility(R.id.packages_layout, View.GONE);
        views.setViewVisibility(R.id.topup_layout, View.GONE);
        views.setViewVisibility(R.id.payments_layout, View.GONE);
        views.setViewVisibility(R.id.reload_image_view, View.VISIBLE);
        views.setViewVisibility(R.id.updated_at_text, View.GONE);
        views.setViewVisibility(R.id.textView, View.GONE);
        views.setViewVisibility(R.id.separator, View.GONE);
        // A partial update merges into the views that hideLoading pushed, so reload keeps its
        // click target.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }

    /**
     * Shows the spinner while the network tasks run; onUpdate calls it for each widget before
     * updateData starts.
     */
    static void setLoading(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.movistar_widget);

        views.setViewVisibility(R.id.loadingSpinner, View.VISIBLE);
        // Hiding reload removes the button while a fetch is running; hideLoading shows it again
        // when the fetch ends, whatever the outcome.
        views.setViewVisibility(R.id.reload_image_view, View.GONE);
        setBottomIcons(views);
        // A full update replaces the stored views, so content and click handlers pushed earlier
        // are not carried over; setBottomIcons is called above because icons set earlier would be
        // dropped as well.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Ends the loading state and builds the base tree that every later partial update merges into:
     * spinner hidden, icons set, and click handlers for reload, the whole widget and the three
     * shortcut buttons.
     */
    static void hideLoading(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.movistar_widget);
        views.setViewVisibility(R.id.loadingSpinner, View.GONE);
        views.setViewVisibility(R.id.reload_image_view, View.VISIBLE);
        setBottomIcons(views);

        Intent reloadIntent = new Intent(context, Widget.class);
        // The widget id in the action keeps each widget's reload PendingIntent distinct even
        // though every one uses request code 0, because intent matching compares actions but not
        // extras.
        reloadIntent.setAction(ACTION_RELOAD_DATA + appWidgetId);
        // Points back at this provider, so a tap arrives in onReceive and is matched by the prefix
        // there.
        PendingIntent reloadPendingIntent = PendingIntent.getBroadcast(context, 0, reloadIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.reload_image_view, reloadPendingIntent);

        PackageManager packageManager = context.getPackageManager();

        // Each click target is built in its own try block, so if the named package has no launch
        // intent, the exception is logged and only that target goes without a click handler while
        // the rest are still set.
        try {
            Intent intent = packageManager.getLaunchIntentForPackage("sv.telefonica.mimovistar");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.parent_layout, pendingIntent);
        } catch (Exception exception) {
            Log.e(TAG, "", exception);
        }

        // The shortcut intents differ only by action and the "from" extra; the distinct actions
        // are what keep their PendingIntents separate, since they share request code 0 with the
        // main launch intent.
        try {
            Intent packagesIntent = packageManager.getLaunchIntentForPackage("sv.telefonica.mimovistar");
            packagesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            packagesIntent.setAction("packages");
            packagesIntent.putExtra("from", "packages");
            // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
            // extras instead of keeping older ones.
            PendingIntent packagesPendingIntent = PendingIntent.getActivity(context, 0, packagesIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.packages_layout, packagesPendingIntent);
        } catch (Exception exception) {
            Log.e(TAG, "", exception);
        }

        try {
            Intent topUpIntent = packageManager.getLaunchIntentForPackage("sv.telefonica.mimovistar");
            topUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            topUpIntent.setAction("topup");
            topUpIntent.putExtra("from", "topup");
            PendingIntent topUpPendingIntent = PendingIntent.getActivity(context, 0, topUpIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.topup_layout, topUpPendingIntent);
        } catch (Exception exception) {
            Log.e(TAG, "", exception);
        }

        try {
            // Built like the packages and top-up shortcuts, but without FLAG_UPDATE_CURRENT, so a
            // matching PendingIntent that already exists keeps its extras.
            Intent paymentsIntent = packageManager.getLaunchIntentForPackage("sv.telefonica.mimovistar");
            paymentsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            paymentsIntent.setAction("payments");
            paymentsIntent.putExtra("from", "payments");
            PendingIntent paymentsPendingIntent = PendingIntent.getActivity(context, 0, paymentsIntent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.payments_layout, paymentsPendingIntent);
        } catch (Exception exception) {
            Log.e(TAG, "", exception);
        }

        // A full update, so the content of an earlier draw is dropped here; the error paths in
        // updateData therefore leave the widget in the layout's default state with the spinner
        // hidden.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Draws fetched data for one widget: usage bars in up to four slots, then balances for the
     * prepaid or postpaid case, a timestamp and the shortcut buttons shown for the type. Either
     * balance object may be null; the guards below check the one the type needs.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int equipmentType, MisConsumos misConsumos, SaldoPostpago saldoPostpago, SaldoPrepago saldoPrepago) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.movistar_widget);

        // Resets the widget to the base tree with click targets before the content built in views
        // is merged in at the end.
        hideLoading(context, appWidgetManager, appWidgetId);

        // Types 2 and 10 need consumption data and a postpaid balance. Type 3 needs consumption
        // data and a prepaid total. When these are missing, the widget keeps what hideLoading
        // pushed.
        if ((equipmentType == 2 || equipmentType == 10) && (misConsumos == null || misConsumos.getConsumoGeneral() == null || saldoPostpago == null)) {
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
            return;
        }

        if ((equipmentType == 3) && (misConsumos == null || misConsumos.getConsumoGeneral() == null || saldoPrepago == null || saldoPrepago.getSaldoTotal() == null)) {
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
            return;
        }

        // Usage bars are drawn only if at least one entry has a non-blank label; with none, the
        // block below is skipped and the unavailable message is shown.
        boolean hasLabels = false;

        for (ConsumoGeneral consumoGeneral : misConsumos.getConsumoGeneral()) {
            if (consumoGeneral.getEtiqueta() != null && consumoGeneral.getEtiqueta().trim().length() > 0) {
                hasLabels = true;
                break;
            }
        }

        // Set when some entry has an amount or a flag that can be drawn. This pass checks every
        // entry with a non-null initial amount, labelled or not, and skips entries whose initial
        // amount is null even if a flag is set.
        boolean hasFreeOrUnlimited = false;

        if (hasLabels) {
            for (ConsumoGeneral consumoGeneral : misConsumos.getConsumoGeneral()) {
                if (consumoGeneral.getCantidadInicial() == null) {
                    continue;
                }

                float initialAmount;

                // A value that fails to parse, or is null, is logged and read as 0, so a bad
                // initial amount only counts as usable through a positive excess or a flag.
                try {
                    initialAmount = Float.parseFloat(consumoGeneral.getCantidadInicial());
                } catch (Exception exception) {
                    Log.e(TAG, "", exception);
                    initialAmount = 0f;
                }

                float excessAmount;

                try {
                    excessAmount = Float.parseFloat(consumoGeneral.getCantidadExcedente());
                } catch (Exception exception) {
                    Log.e(TAG, "", exception);
                    excessAmount = 0f;
                }


                // Initial "1000" is enough by itself; initial "0" with excess "500" also counts;
                // initial "0" with excess "0" falls through to the flag check.
                if (initialAmount > 0) {
                    hasFreeOrUnlimited = true;
                    break;
                } else if (initialAmount == 0 && excessAmount > 0) {
                    hasFreeOrUnlimited = true;
                    break;
                }

                // Flags count only as the exact string "1"; any other value, including "true", is
                // ignored.
                if ((consumoGeneral.getFlagInfinito() != null && consumoGeneral.getFlagInfinito().equals("1")) || (consumoGeneral.getFlagGratuito() != null && consumoGeneral.getFlagGratuito().equals("1"))) {
                    hasFreeOrUnlimited = true;
                    break;
                }
            }
        }

        // The title and separator are shown whether or not bars follow.
        views.setViewVisibility(R.id.textView, View.VISIBLE);
        views.setViewVisibility(R.id.separator, View.VISIBLE);

        // With nothing usable, the graph area is replaced by the unavailable text, and the widget
        // still goes on to draw balances and the timestamp below.
        if (!hasFreeOrUnlimited) {
            views.setViewVisibility(R.id.unavailable_layout, View.VISIBLE);
            views.setTextViewText(R.id.unavailable, context.getString(R.string.unavailable));
            views.setViewVisibility(R.id.graph_layout, View.GONE);
        } else {
            views.setViewVisibility(R.id.unavailable_layout, View.GONE);
            views.setViewVisibility(R.id.graph_layout, View.VISIBLE);
            // All four slots are hidden first, so a slot that gets no entry this time does not
            // keep an entry from the layout's default state.
            views.setViewVisibility(R.id.graph_1, View.GONE);
            views.setImageViewResource(R.id.graph_1_icon, 0);
            views.setViewVisibility(R.id.graph_2, View.GONE);
            views.setViewVisibility(R.id.graph_3, View.GONE);
            views.setViewVisibility(R.id.graph_4, View.GONE);

            // Next free slot, from 1; setGraphData ignores numbers above 4, so a fifth drawable
            // entry and every one after it never appear.
            int count = 1;

            for (ConsumoGeneral consumoGeneral : misConsumos.getConsumoGeneral()) {
                if (consumoGeneral.getEtiqueta() == null || consumoGeneral.getEtiqueta().trim().length() <= 0) {
                    continue;
                }

                // Checked before the free flag, so an entry with both flags set to "1" is drawn as
                // unlimited.
                if ((consumoGeneral.getFlagInfinito() != null) && consumoGeneral.getFlagInfinito().equals("1")) {
                    setGraphData(views, false, true, count, consumoGeneral, 0, context);
                    count++;
                    continue;
                }

                if ((consumoGeneral.getFlagGratuito() != null) && consumoGeneral.getFlagGratuito().equals("1")) {
                    setGraphData(views, true, false, count, consumoGeneral, 0, context);
                    count++;
                    continue;
                }

                float consumedAmount;

                // Consumed, initial and excess amounts are all read as 0 when missing or
                // unparsable, and each failure is logged.
                try {
                    consumedAmount = Float.parseFloat(consumoGeneral.getCantidadConsumida());
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                    consumedAmount = 0f;
                }

                float initialAmount;

                try {
                    initialAmount = Float.parseFloat(consumoGeneral.getCantidadInicial());
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                    initialAmount = 0f;
                }

                float excessAmount;

                try {
                    excessAmount = Float.parseFloat(consumoGeneral.getCantidadExcedente());
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                    excessAmount = 0f;
                }

                // An entry with no initial and no excess amount is skipped without taking a slot,
                // so the next entry moves into that slot.
                if (initialAmount == 0f && excessAmount == 0f) {
                    continue;
                }

                int percentage;

                // Share of the initial amount used, rounded: consumed 750 of initial 1000 gives
                // 75. With initial 0 but a positive excess, the bar shows 0.
                if (initialAmount != 0f) {
                    percentage = Math.round((consumedAmount / initialAmount) * 100f);
                } else {
                    percentage = 0;
                }

                // Clamped to 0–100 for the bar: consumed 1200 of initial 1000 gives 120, drawn as
                // 100; a negative consumed amount gives 0.
                if (percentage > 100) {
                    percentage = 100;
                }

                if (percentage < 0) {
                    percentage = 0;
                }

                setGraphData(views, false, false, count, consumoGeneral, percentage, context);
                count++;
            }
        }

        // All balance rows are hidden first and shown again only when the needed values are
        // present, so missing data leaves the balance area hidden instead of blank.
        if (equipmentType == 3) {
            views.setViewVisibility(R.id.balances_layout, View.GONE);
            views.setViewVisibility(R.id.balances_1_layout, View.GONE);
            views.setViewVisibility(R.id.balances_2_layout, View.GONE);
            views.setViewVisibility(R.id.balances_3_layout, View.GONE);

            // The guard above only rejects a null total; a blank total passes it and is caught
            // here, leaving the balance area hidden.
            if (saldoPrepago.getSaldoTotal() != null && saldoPrepago.getSaldoTotal().trim().length() > 0) {
                views.setViewVisibility(R.id.balances_layout, View.VISIBLE);
                views.setViewVisibility(R.id.balances_1_layout, View.VISIBLE);

                views.setTextViewText(R.id.balances_1_title, context.getString(R.string.available_amount_string));
                views.setTextViewText(R.id.balances_1_details, saldoPrepago.getSaldoTotal());
            }
        } else {
            views.setViewVisibility(R.id.balances_layout, View.GONE);
            views.setViewVisibility(R.id.balances_1_layout, View.GONE);
            views.setViewVisibility(R.id.balances_2_layout, View.GONE);
            views.setViewVisibility(R.id.balances_3_layout, View.GONE);

            // The three postpaid rows are shown together or not at all: this needs at least one
            // invoice and non-blank pending and overdue amounts.
            if (saldoPostpago.getFactura() != null && saldoPostpago.getFactura().size() > 0 && saldoPostpago.getSaldoPagar() != null && saldoPostpago.getSaldoPagar().trim().length() > 0 && saldoPostpago.getSaldoMora() != null && saldoPostpago.getSaldoMora().trim().length() > 0) {
                views.setViewVisibility(R.id.balances_layout, View.VISIBLE);
                views.setViewVisibility(R.id.balances_1_layout, View.VISIBLE);
                views.setViewVisibility(R.id.balances_2_layout, View.VISIBLE);
                views.setViewVisibility(R.id.balances_3_layout, View.VISIBLE);

                views.setTextViewText(R.id.balances_1_title, context.getString(R.string.invoice_cycle_string));
                // Only the first invoice in the list is shown.
                views.setTextViewText(R.id.balances_1_details, saldoPostpago.getFactura().get(0).getFechaEmision());
                views.setTextViewText(R.id.balances_2_title, context.getString(R.string.pending_amount_string));
                views.setTextViewText(R.id.balances_2_details, saldoPostpago.getSaldoPagar());
                views.setTextViewText(R.id.balances_3_title, context.getString(R.string.overdue_amount_string));
                views.setTextViewText(R.id.balances_3_details, saldoPostpago.getSaldoMora());
            }
        }

        Calendar calendar = Calendar.getInstance();
        // Calendar months run 0 to 11, so 1 is added: March is 2 and becomes 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.HOUR is on a 12-hour clock running 0 to 11, and it is not zero-padded. Hour 0
        // is shown as 12, so at 12:05 PM the widget shows hour 12 with minute "05" and "PM".
        int hour = calendar.get(Calendar.HOUR);
        if (hour == 0) {
            hour = 12;
        }
        int minute = calendar.get(Calendar.MINUTE);
        int amPm = calendar.get(Calendar.AM_PM);

        // Day and month are padded to two digits: 5 March gives "05" and "03"; these go into the
        // string resource with the hour, padded minute and AM/PM marker, in that order.
        String dayStr = day <= 9 ? "0" + day : Integer.toString(day);
        String monthStr = month <= 9 ? "0" + month : Integer.toString(month);
        String amPmStr = amPm == Calendar.PM ? "PM" : "AM";
        String minuteStr = minute < 10 ? "0" + minute : Integer.toString(minute);

        views.setTextViewText(R.id.updated_at_text, context.getString(R.string.updated_string, dayStr, monthStr, hour, minuteStr, amPmStr));
        views.setViewVisibility(R.id.updated_at_text, View.VISIBLE);
        views.setViewVisibility(R.id.bottom_layout, View.VISIBLE);

        setBottomIcons(views);

        // Type 3 shows top-up and packages but hides payments; every other type shows all three
        // shortcuts.
        if (equipmentType == 3) {
            views.setViewVisibility(R.id.topup_layout, View.VISIBLE);
            views.setViewVisibility(R.id.payments_layout, View.GONE);
            views.setViewVisibility(R.id.packages_layout, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.topup_layout, View.VISIBLE);
            views.setViewVisibility(R.id.payments_layout, View.VISIBLE);
            views.setViewVisibility(R.id.packages_layout, View.VISIBLE);
        }

        // Merged into the views that hideLoading pushed, which hold the click targets.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }

    /**
     * Fills one of the four graph slots with an entry. With both flags false it draws a bar at the
     * given percentage; otherwise it shows the unlimited or free icon and a full bar, and the
     * percentage argument is ignored. A slot number outside 1–4 changes nothing.
     */
    static void setGraphData(RemoteViews views, boolean free, boolean infinite, int graphNumber, ConsumoGeneral consumoGeneral, int percentage, Context context) {
        // The four branches of each case differ only in the view ids of their slot.
        if ((!infinite) && (!free)) {
            if (graphNumber == 1) {
                views.setViewVisibility(R.id.graph_1, View.VISIBLE);
                views.setViewVisibility(R.id.graph_1_title, View.VISIBLE);
                views.setViewVisibility(R.id.graph_1_bar, View.VISIBLE);
                views.setViewVisibility(R.id.graph_1_details, View.VISIBLE);
                // INVISIBLE rather than GONE, so the icon still takes its space and bars line up
                // with slots that do show an icon.
                views.setViewVisibility(R.id.graph_1_icon, View.INVISIBLE);
                views.setProgressBar(R.id.graph_1_bar, 100, percentage, false);
                views.setTextViewText(R.id.graph_1_title, consumoGeneral.getEtiqueta());
                // Formatted consumed over formatted initial: consumed "750" and initial "1000"
                // give "750/1000".
                String graphDetails = String.format("%s/%s", consumoGeneral.getFormatoCantidadConsumida(), consumoGeneral.getFormatoCantidadInicial());
                // For usage type exactly "INTEGRAL", the details line shows the available text and
                // the formatted available amount instead of the consumed/initial pair.
                views.setTextViewText(R.id.graph_1_details, (consumoGeneral.getTipoConsumo() != null && consumoGeneral.getTipoConsumo().equals("INTEGRAL")) ? context.getString(R.string.available_text) + " " + consumoGeneral.getFormatoCantidadDisponible() : graphDetails);
            } else if (graphNumber == 2) {
                views.setViewVisibility(R.id.graph_2, View.VISIBLE);
                views.setViewVisibility(R.id.graph_2_title, View.VISIBLE);
                views.setViewVisibility(R.id.graph_2_bar, View.VISIBLE);
                views.setViewVisibility(R.id.graph_2_details, View.VISIBLE);
                views.setViewVisibility(R.id.graph_2_icon, View.INVISIBLE);
                views.setProgressBar(R.id.graph_2_bar, 100, percentage, false);
                views.setTextViewText(R.id.graph_2_title, consumoGeneral.getEtiqueta());
                String graphDetails = String.format("%s/%s", consumoGeneral.getFormatoCantidadConsumida(), consumoGeneral.getFormatoCantidadInicial());
                views.setTextViewText(R.id.graph_2_details, (consumoGeneral.getTipoConsumo() != null && consumoGeneral.getTipoConsumo().equals("INTEGRAL")) ? context.getString(R.string.available_text) + " " + consumoGeneral.getFormatoCantidadDisponible() : graphDetails);
            } else if (graphNumber == 3) {
                views.setViewVisibility(R.id.graph_3, View.VISIBLE);
                views.setViewVisibility(R.id.graph_3_title, View.VISIBLE);
                views.setViewVisibility(R.id.graph_3_bar, View.VISIBLE);
                views.setViewVisibility(R.id.graph_3_details, View.VISIBLE);
                views.setViewVisibility(R.id.graph_3_icon, View.INVISIBLE);
                views.setProgressBar(R.id.graph_3_bar, 100, percentage, false);
                views.setTextViewText(R.id.graph_3_title, consumoGeneral.getEtiqueta());
                String graphDetails = String.format("%s/%s", consumoGeneral.getFormatoCantidadConsumida(), consumoGeneral.getFormatoCantidadInicial());
                views.setTextViewText(R.id.graph_3_details, (consumoGeneral.getTipoConsumo() != null && consumoGeneral.getTipoConsumo().equals("INTEGRAL")) ? context.getString(R.string.available_text) + " " + consumoGeneral.getFormatoCantidadDisponible() : graphDetails);
            } else if (graphNumber == 4) {
                views.setViewVisibility(R.id.graph_4, View.VISIBLE);
                views.setViewVisibility(R.id.graph_4_title, View.VISIBLE);
                views.setViewVisibility(R.id.graph_4_bar, View.VISIBLE);
                views.setViewVisibility(R.id.graph_4_details, View.VISIBLE);
                views.setViewVisibility(R.id.graph_4_icon, View.INVISIBLE);
                views.setProgressBar(R.id.graph_4_bar, 100, percentage, false);
                views.setTextViewText(R.id.graph_4_title, consumoGeneral.getEtiqueta());
                String graphDetails = String.format("%s/%s", consumoGeneral.getFormatoCantidadConsumida(), consumoGeneral.getFormatoCantidadInicial());
                views.setTextViewText(R.id.graph_4_details, (consumoGeneral.getTipoConsumo() != null && consumoGeneral.getTipoConsumo().equals("INTEGRAL")) ? context.getString(R.string.available_text) + " " + consumoGeneral.getFormatoCantidadDisponible() : graphDetails);
            }
        } else {
            // Unlimited wins when both flags are passed as true; updateAppWidget never passes
            // both.
            @DrawableRes
            int resId = infinite ? R.drawable.ic_infinite_icon : R.drawable.ic_free_icon;
            if (graphNumber == 1) {
                views.setViewVisibility(R.id.graph_1, View.VISIBLE);
                views.setViewVisibility(R.id.graph_1_title, View.VISIBLE);
                views.setViewVisibility(R.id.graph_1_bar, View.VISIBLE);
                views.setViewVisibility(R.id.graph_1_details, View.VISIBLE);
                views.setImageViewResource(R.id.graph_1_icon, resId);
                views.setViewVisibility(R.id.graph_1_icon, View.VISIBLE);
                // Bar fixed at full, since the details line gives the unlimited or free label
                // instead of an amount.
                views.setProgressBar(R.id.graph_1_bar, 100, 100, false);
                views.setTextViewText(R.id.graph_1_title, consumoGeneral.getEtiqueta());
                views.setTextViewText(R.id.graph_1_details, context.getString(infinite ? R.string.infinite_string : R.string.free_string));
            } else if (graphNumber == 2) {
                views.setViewVisibility(R.id.graph_2, View.VISIBLE);
                views.setViewVisibility(R.id.graph_2_title, View.VISIBLE);
                views.setViewVisibility(R.id.graph_2_bar, View.VISIBLE);
                views.setViewVisibility(R.id.graph_2_details, View.VISIBLE);
                views.setImageViewResource(R.id.graph_2_icon, resId);
                views.setViewVisibility(R.id.graph_2_icon, View.VISIBLE);
                views.setProgressBar(R.id.graph_2_bar, 100, 100, false);
                views.setTextViewText(R.id.graph_2_title, consumoGeneral.getEtiqueta());
                views.setTextViewText(R.id.graph_2_details, context.getString(infinite ? R.string.infinite_string : R.string.free_string));
            } else if (graphNumber == 3) {
                views.setViewVisibility(R.id.graph_3, View.VISIBLE);
                views.setViewVisibility(R.id.graph_3_title, View.VISIBLE);
                views.setViewVisibility(R.id.graph_3_bar, View.VISIBLE);
                views.setViewVisibility(R.id.graph_3_details, View.VISIBLE);
                views.setImageViewResource(R.id.graph_3_icon, resId);
                views.setViewVisibility(R.id.graph_3_icon, View.VISIBLE);
                views.setProgressBar(R.id.graph_3_bar, 100, 100, false);
                views.setTextViewText(R.id.graph_3_title, consumoGeneral.getEtiqueta());
                views.setTextViewText(R.id.graph_3_details, context.getString(infinite ? R.string.infinite_string : R.string.free_string));
            } else if (graphNumber == 4) {
                views.setViewVisibility(R.id.graph_4, View.VISIBLE);
                views.setViewVisibility(R.id.graph_4_title, View.VISIBLE);
                views.setViewVisibility(R.id.graph_4_bar, View.VISIBLE);
                views.setViewVisibility(R.id.graph_4_details, View.VISIBLE);
                views.setImageViewResource(R.id.graph_4_icon, resId);
                views.setViewVisibility(R.id.graph_4_icon, View.VISIBLE);
                views.setProgressBar(R.id.graph_4_bar, 100, 100, false);
                views.setTextViewText(R.id.graph_4_title, consumoGeneral.getEtiqueta());
                views.setTextViewText(R.id.graph_4_details, context.getString(infinite ? R.string.infinite_string : R.string.free_string));
            }
        }
    }

    /**
     * Sets the four bottom-bar icons; every full update must call it again, because a full update
     * drops icons set earlier.
     */
    static void setBottomIcons(RemoteViews views) {
        // From API 21 on, the vector icons are used; older versions get drawables under other
        // names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            views.setImageViewResource(R.id.packages_image_view, R.drawable.ic_packages_icon);
            views.setImageViewResource(R.id.payments_image_view, R.drawable.ic_payments_icon);
            views.setImageViewResource(R.id.topup_image_view, R.drawable.ic_topup_icon);
            views.setImageViewResource(R.id.reload_image_view, R.drawable.ic_reload_icon);
        } else {
            views.setImageViewResource(R.id.packages_image_view, R.drawable.packages_icon);
            views.setImageViewResource(R.id.payments_image_view, R.drawable.payments_icon);
            views.setImageViewResource(R.id.topup_image_view, R.drawable.topup_icon);
            views.setImageViewResource(R.id.reload_image_view, R.drawable.reload_icon);
        }
    }

    /**
     * Also called from onReceive for a single widget after a reload tap.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final SharedPreferences prefs = context.getSharedPreferences("sv.telefonica.mimovistar.v2.playerprefs", Context.MODE_PRIVATE);
        // Equipment type picks the balance request and layout: 3 takes the prepaid path, and any
        // other value, including the default 0, takes the postpaid path.
        final int equipmentType = prefs.getInt("codEquipo", 0);

        // Any non-zero value counts as logged in; a missing key reads as 0, so a fresh install
        // starts logged out.
        boolean isLoggedIn = prefs.getInt("logueado", 0) != 0;

        if (!isLoggedIn) {
            for (int appWidgetId : appWidgetIds) {
                setLoggedOut(context, appWidgetManager, appWidgetId);
            }
        } else {
            // Every widget in the batch gets its spinner before the one shared fetch starts, and
            // the results are drawn into all of them together.
            for (int appWidgetId : appWidgetIds) {
                setLoading(context, appWidgetManager, appWidgetId);
            }
            updateData(context, equipmentType, appWidgetIds, appWidgetManager);
        }
    }

    /**
     * Calls super first so the framework still routes its standard broadcasts to onUpdate and the
     * other callbacks, then handles the reload action built in hideLoading.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        Log.i(TAG, intent.toString());

        if (intent != null) {
            String action = intent.getAction();
            Log.i(TAG, action);
            // Only actions with the reload prefix reach this branch; the rest of the string is the
            // widget id appended in hideLoading.
            if (action.startsWith(ACTION_RELOAD_DATA)) {
                // Refreshes only the widget whose button was tapped, by passing onUpdate a
                // one-element array.
                int appWidgetId = Integer.parseInt(action.substring(ACTION_RELOAD_DATA.length()));
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

                onUpdate(context, appWidgetManager, new int[]{appWidgetId});
            } else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                        this.onDeleted(context, new int[]{appWidgetId});
                    }
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
                this.onEnabled(context);
            } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
                this.onDisabled(context);
            }
        }
    }

    /**
     * Runs the usage request, then the balance request for the type, and draws all widget ids only
     * when both succeed. The second task starts from inside the first task's callback, so the two
     * never run at the same time.
     */
    private void updateData(final Context context, final int equipmentType, final int[] appWidgetIds, final AppWidgetManager appWidgetManager) {
        ConsumedTask consumedTask = new ConsumedTask(new OnServiceListener<MisConsumos>() {
            @Override
            public void onServiceCallback(final MisConsumos consumosRootObject) {
                // A null response, a missing message or a missing result code all end the same
                // way: every widget just drops its spinner.
                if ((consumosRootObject != null) && (consumosRootObject.getMensaje() != null) && (consumosRootObject.getMensaje().getCodResultado() != null)) {
                    GenericMessage message = new GenericMessage(consumosRootObject.getMensaje().getCodResultado());

                    // A login timeout switches every widget to logged out and clears the login
                    // flag; any other invalid result only hides the spinner, leaving the default
                    // layout.
                    if ((!message.isValid()) || (message.isLoginTimeout())) {
                        for (int appWidgetId : appWidgetIds) {
                            if (message.isLoginTimeout()) {
                                setLoggedOut(context, appWidgetManager, appWidgetId);
                            } else {
                                hideLoading(context, appWidgetManager, appWidgetId);
                            }
                        }

                        return;
                    }

                    // The token from the usage response is stored before the balance task is
                    // created and started.
                    MyHelper.updateToken(context, consumosRootObject.getToken());

                    // The same type test as in updateAppWidget, so the balance object it checks is
                    // the one fetched here.
                    if (equipmentType == 3) {
                        PrepaidTask prepaidTask = new PrepaidTask(new OnServiceListener<SaldoPrepago>() {
                            @Override
                            public void onServiceCallback(SaldoPrepago rootObject) {
                                // Same checks as the usage response, applied to the prepaid
                                // balance.
                                if ((rootObject != null) && (rootObject.getMensaje() != null) && (rootObject.getMensaje().getCodResultado() != null)) {
                                    GenericMessage message = new GenericMessage(rootObject.getMensaje().getCodResultado());

                                    if ((!message.isValid()) || (message.isLoginTimeout())) {
                                        for (int appWidgetId : appWidgetIds) {
                                            if (message.isLoginTimeout()) {
                                                setLoggedOut(context, appWidgetManager, appWidgetId);
                                            } else {
                                                hideLoading(context, appWidgetManager, appWidgetId);
                                            }
                                        }

                                        return;
                                    }

                                    MyHelper.updateToken(context, rootObject.getToken());

                                    // The usage response from the outer callback and this prepaid
                                    // balance are drawn together, with the postpaid argument null.
                                    for (int appWidgetId : appWidgetIds) {
                                        updateAppWidget(context, appWidgetManager, appWidgetId, equipmentType, consumosRootObject, null, rootObject);
                                    }
                                } else {
                                    // A prepaid response without a result code drops the spinner,
                                    // so the usage already fetched is not drawn.
                                    for (int appWidgetId : appWidgetIds) {
                                        hideLoading(context, appWidgetManager, appWidgetId);
                                    }
                                }
                            }
                        });

                        prepaidTask.execute(context);
                    } else {
                        // Taken for every type other than 3, including 2, 10 and the default 0.
                        PostpaidTask postpaidTask = new PostpaidTask(new OnServiceListener<SaldoPostpago>() {
                            @Override
                            public void onServiceCallback(SaldoPostpago rootObject) {
                                if ((rootObject != null) && (rootObject.getMensaje() != null) && (rootObject.getMensaje().getCodResultado() != null)) {
                                    GenericMessage message = new GenericMessage(rootObject.getMensaje().getCodResultado());

                                    if ((!message.isValid()) || (message.isLoginTimeout())) {
                                        for (int appWidgetId : appWidgetIds) {
                                            if (message.isLoginTimeout()) {
                                                setLoggedOut(context, appWidgetManager, appWidgetId);
                                            } else {
                                                hideLoading(context, appWidgetManager, appWidgetId);
                                            }
                                        }

                                        return;
                                    }

                                    MyHelper.updateToken(context, rootObject.getToken());

                                    for (int appWidgetId : appWidgetIds) {
                                        // The postpaid balance is passed with the prepaid argument
                                        // null; updateAppWidget checks only the one the type
                                        // needs.
                                        updateAppWidget(context, appWidgetManager, appWidgetId, equipmentType, consumosRootObject, rootObject, null);
                                    }
                                } else {
                                    for (int appWidgetId : appWidgetIds) {
                                        hideLoading(context, appWidgetManager, appWidgetId);
                                    }
                                }
                            }
                        });

                        postpaidTask.execute(context);
                    }
                } else {
                    // Reached when the usage response has no result code; the balance request is
                    // never started.
                    for (int appWidgetId : appWidgetIds) {
                        hideLoading(context, appWidgetManager, appWidgetId);
                    }
                }
            }
        });

        // Only the first task is started here; the rest of the chain runs from its callbacks.
        consumedTask.execute(context);
    }
}
