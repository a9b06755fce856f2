package unnamed;

/**
 * The fiat widget's per-widget keys in ArzdigitalWidgetPrefs, which the configure screen writes
 * and the provider's onDeleted removes; widget 7's fiat id is under "widget_7_fiat_id".
 */
public final class FiatWidgetKeys {
    /**
     * Keys must stay as they are, or widgets already saved lose their fiat.
     */
    public static String fiatIdKey(int appWidgetId) {
        return "widget_" + appWidgetId + "_fiat_id";
    }

    public static String fiatNameKey(int appWidgetId) {
        return "widget_" + appWidgetId + "_fiat_name";
    }

    public static String fiatCodeKey(int appWidgetId) {
        return "widget_" + appWidgetId + "_fiat_code";
    }

    public static String fiatSlugKey(int appWidgetId) {
        return "widget_" + appWidgetId + "_fiat_slug";
    }
}
